package com.caltetra.qfq.constant;

/**
 * 认证项类型
 */
public enum AuthType {
    ID_CARD,
    PERSONAL_INFO,
    CONTACTS_INFO,
    WORK_INFO,
    ZHIMA,
    EDUCATION,
    SOCIAL_SECURITY,
    CREDIT_CERTIFICATION,
    RESERVED_FUNDS,
    JING_DONG,
    FACE,
    CREDIT_CARD,
    TAO_BAO,
    ALIPAY
}
