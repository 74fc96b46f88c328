/*
 * Adds result fields to ResponseModel: a deal id, an int application type, an agreement link and
 * two act strings, each with a plain getter and setter.
 */
package com.caltetra.qfq.model;

/**
 * description:放款--》委托代付   返回结果
 */
public class EntrustedPayModel extends ResponseModel {
    /**
     * Both ints default to 0, which lies outside the 1 and 2 application types listed below, so a
     * 0 status means no listed type was set or received.
     */
    private int deal_id;
    //    申请类型  1  提交委托代付申请   2   确认委托代付申请
    private int trustee_pay_status;
    //    授权协议  委托代扣授权协议
    private String trustee_pay_link;
    private String act;
    private String act_2;

    public int getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public int getTrustee_pay_status() {
        return trustee_pay_status;
    }

    public void setTrustee_pay_status(int trustee_pay_status) {
        this.trustee_pay_status = trustee_pay_status;
    }

    public String getTrustee_pay_link() {
        return trustee_pay_link;
    }

    public void setTrustee_pay_link(String trustee_pay_link) {
        this.trustee_pay_link = trustee_pay_link;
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
