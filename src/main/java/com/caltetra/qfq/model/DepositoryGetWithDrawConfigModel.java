/*
 * Adds withdrawal configuration to ResponseModel with the same fields as Cg_WithDrawConfigModel,
 * each field declared after its accessors.
 */
package com.caltetra.qfq.model;

/**
 * desc:获取存管提现配置
 */

public class DepositoryGetWithDrawConfigModel extends ResponseModel {

    public int getAllow_withdraw() {
        return allow_withdraw;
    }

    public void setAllow_withdraw(int allow_withdraw) {
        this.allow_withdraw = allow_withdraw;
    }

    /**
     * A fresh instance reads 0 here, and the listed codes make 0 the forbid case, so an unset flag
     * reads as forbidding withdrawal.
     */
    private int allow_withdraw;  //是否允许提现  0--禁止提现  1--允许提现

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    /**
     * The fee is a float, so a fee such as 0.1 is held only approximately.
     */
    private float fee;  //平台提现费用

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    private String code_url;  //短信发送接口

    public String getTips_url() {
        return tips_url;
    }

    public void setTips_url(String tips_url) {
        this.tips_url = tips_url;
    }

    private String tips_url;  //提现提示地址

    private String act;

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

    private String act_2;
}
