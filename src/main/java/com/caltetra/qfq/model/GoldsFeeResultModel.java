/*
 * Standalone holder, not a ResponseModel subclass, for a pay result string and a pay URL.
 */
package com.caltetra.qfq.model;

public class GoldsFeeResultModel {
    /**
     * Returns null until set, and neither string is checked or parsed here.
     */
    public String getPay_result() {
        return pay_result;
    }

    public void setPay_result(String pay_result) {
        this.pay_result = pay_result;
    }

    //付费状态:success:已支付 fail:未支付
    private String pay_result;

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    private String pay_url;


}
