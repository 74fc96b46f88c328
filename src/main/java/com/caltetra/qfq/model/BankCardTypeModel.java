/*
 * Adds three string attributes of one bank card type to ResponseModel, each exposed through a
 * plain getter and setter.
 */
package com.caltetra.qfq.model;

/**
 * description:卡属性
 */
public class BankCardTypeModel extends ResponseModel {
    private String bid;
    /**
     * Underscored field and accessor names such as getFuiou_bank_code are kept as they are, and
     * all three fields stay null until set.
     */
    private String fuiou_bank_code;
    private String bank_name;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getFuiou_bank_code() {
        return fuiou_bank_code;
    }

    public void setFuiou_bank_code(String fuiou_bank_code) {
        this.fuiou_bank_code = fuiou_bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
