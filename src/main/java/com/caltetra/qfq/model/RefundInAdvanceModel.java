/*
 * Describes an early repayment response: a deal serial, an int status, two repay time strings and
 * an app URL.
 */
package com.caltetra.qfq.model;

public class RefundInAdvanceModel extends ResponseModel {

    private String deal_sn;
    /**
     * The status stays 0 when it is not set, so an absent status reads the same as status 0.
     */
    private int status;
    private String repay_time;
    /**
     * has_repay_time and repay_time are separate strings, and nothing relates or compares them.
     */
    private String has_repay_time;
    private String app_url;

    public String getDeal_sn() {
        return deal_sn;
    }

    public void setDeal_sn(String deal_sn) {
        this.deal_sn = deal_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getHas_repay_time() {
        return has_repay_time;
    }

    public void setHas_repay_time(String has_repay_time) {
        this.has_repay_time = has_repay_time;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }
}
