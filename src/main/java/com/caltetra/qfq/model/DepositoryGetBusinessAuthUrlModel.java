package com.caltetra.qfq.model;

/**
 * desc:存管业务授权
 */
public class DepositoryGetBusinessAuthUrlModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
