package com.caltetra.qfq.model;

/**
 * desc:存管开户
 */
public class DepositoryCreateAccountResultModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
