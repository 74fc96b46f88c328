package com.caltetra.qfq.model;

/**
 * description:受托支付页面回传结果
 */
public class GragonPayModel {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
