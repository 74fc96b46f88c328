/*
 * Adds withdrawal configuration to ResponseModel: a float fee, two URL strings, an int allow flag
 * and two act strings, each with a plain getter and setter.
 */
package com.caltetra.qfq.model;

/**
 * desc: 提现配置
 */

public class Cg_WithDrawConfigModel extends ResponseModel {

    /**
     * The fee is a float, so a fee such as 0.1 is stored only approximately.
     */
    private float fee;
    private String code_url;
    private String tips_url;
    /**
     * This field set matches DepositoryGetWithDrawConfigModel, and an unset allow_withdraw reads
     * 0.
     */
    private int allow_withdraw;
    private String act;
    private String act_2;

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getTips_url() {
        return tips_url;
    }

    public void setTips_url(String tips_url) {
        this.tips_url = tips_url;
    }

    public int getAllow_withdraw() {
        return allow_withdraw;
    }

    public void setAllow_withdraw(int allow_withdraw) {
        this.allow_withdraw = allow_withdraw;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_2() {
        return act_2;
    }

    public void setAct_2(String act_2) {
        this.act_2 = act_2;
    }
}
