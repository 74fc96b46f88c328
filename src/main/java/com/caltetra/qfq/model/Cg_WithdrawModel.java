package com.caltetra.qfq.model;

/**
 * desc:存管提现
 */
public class Cg_WithdrawModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
