package com.caltetra.qfq.model;

/**
 * description:查询是否已支付
 */
public class AgainPayModel extends ResponseModel {

    private int already_payment;  //是否已支付 1--已支付

    public int getAlready_payment() {
        return already_payment;
    }

    public void setAlready_payment(int already_payment) {
        this.already_payment = already_payment;
    }
}
