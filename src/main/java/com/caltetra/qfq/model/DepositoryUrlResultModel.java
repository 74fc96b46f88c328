package com.caltetra.qfq.model;

/**
 * desc:存管页面地址
 */
public class DepositoryUrlResultModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
