/*
 * Carries recharge order details as four strings: a notice serial, an order timestamp string, a
 * payment notice id and a notify URL.
 */
package com.caltetra.qfq.model;

public class RechargeLianLianInfoModel extends ResponseModel {

    private String notice_sn;
    private String dt_order;
    private String payment_notice_id;
    /**
     * The notify URL is stored exactly as it was received, with no check of its form.
     */
    private String notify_url;

    public String getNotice_sn() {
        return notice_sn;
    }

    public void setNotice_sn(String notice_sn) {
        this.notice_sn = notice_sn;
    }

    /**
     * The order time is kept as a String and is never parsed here.
     */
    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getPayment_notice_id() {
        return payment_notice_id;
    }

    public void setPayment_notice_id(String payment_notice_id) {
        this.payment_notice_id = payment_notice_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
