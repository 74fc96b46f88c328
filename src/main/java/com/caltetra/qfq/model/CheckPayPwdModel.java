/*
 * Adds one int flag, is_set, to ResponseModel, and it reads 0 until set.
 */
package com.caltetra.qfq.model;

/**
 * description:校验支付密码
 */
public class CheckPayPwdModel extends ResponseModel {
    private int is_set;

    public int getIs_set() {
        return is_set;
    }

    public void setIs_set(int is_set) {
        this.is_set = is_set;
    }
}
