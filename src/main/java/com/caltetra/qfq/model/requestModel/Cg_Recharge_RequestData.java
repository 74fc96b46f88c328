package com.caltetra.qfq.model.requestModel;

/**
 * 存管充值
 */
public class Cg_Recharge_RequestData extends RequestData {

    private String money;
    private String fee;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
