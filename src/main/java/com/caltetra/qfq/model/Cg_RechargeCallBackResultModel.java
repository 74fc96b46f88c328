package com.caltetra.qfq.model;

/**
 * desc:存管充值/提现页面回传结果
 */
public class Cg_RechargeCallBackResultModel extends ResponseModel {

    private String act;
    private String status;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
