/*
 * Carries the jump URL and action string returned after a recharge finishes, along with the shared
 * response fields.
 */
package com.caltetra.qfq.model;

public class RechargeFinishModel extends ResponseModel {

    private String jump_url;
    private String act;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
