package com.caltetra.qfq.model;

/**
 * description:上传图片
 */
public class UploadImageModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
