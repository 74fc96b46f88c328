package com.caltetra.qfq.model;

/**
 * desc:存管页面回传结果
 */
public class DepositoryCallBackResultModel extends ResponseModel {

    private String act;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
