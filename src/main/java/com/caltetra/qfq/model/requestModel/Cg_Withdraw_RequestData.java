package com.caltetra.qfq.model.requestModel;

/**
 * 存管提现
 */
public class Cg_Withdraw_RequestData extends RequestData {

    private String money;
    private String bank_no;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }
}
