package com.caltetra.qfq.model;

/**
 * description:撮合产品下载地址
 */
public class MateDownModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
