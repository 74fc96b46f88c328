/*
 * Adds a single int open flag to ResponseModel, and it reads 0 until set or received.
 */
package com.caltetra.qfq.model;

/**
 * description:判断用户是否开通存管账户
 */

public class FuiouAccountOpenModel extends ResponseModel {
    private int is_opened_fuiou;

    public int getIs_opened_fuiou() {
        return is_opened_fuiou;
    }

    public void setIs_opened_fuiou(int is_opened_fuiou) {
        this.is_opened_fuiou = is_opened_fuiou;
    }
}
