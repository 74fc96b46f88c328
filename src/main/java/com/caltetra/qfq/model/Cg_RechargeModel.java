package com.caltetra.qfq.model;

/**
 * desc:存管充值
 */
public class Cg_RechargeModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
