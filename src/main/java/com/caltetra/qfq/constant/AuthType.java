package com.caltetra.qfq.constant;

/**
 * 认证项类型，toString 为提额卡片上显示的名称
 */
public enum AuthType {
    ID_CARD("身份证认证"),
    PERSONAL_INFO("个人信息"),
    CONTACTS_INFO("联系人信息"),
    WORK_INFO("工作信息"),
    ZHIMA("芝麻信用"),
    EDUCATION("学信网"),
    SOCIAL_SECURITY("社保"),
    CREDIT_CERTIFICATION("征信报告"),
    RESERVED_FUNDS("公积金"),
    JING_DONG("京东"),
    FACE("人脸识别"),
    CREDIT_CARD("信用卡"),
    TAO_BAO("淘宝"),
    ALIPAY("支付宝");

    private final String name;

    AuthType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
