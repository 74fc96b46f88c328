package com.caltetra.qfq.model;

/**
 * description:受托支付页面回传结果
 */
public class GragonPayModel {

    /** 页面标题 {"code":1|0,"msg":…}，1 为签约成功 */
    private int code;

    public boolean isSuccess() {
        return code == 1;
    }
}
