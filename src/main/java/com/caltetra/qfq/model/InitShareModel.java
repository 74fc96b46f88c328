package com.caltetra.qfq.model;

/**
 * description:分享项
 */
public class InitShareModel {

    private String title;
    private int imageId;

    public InitShareModel(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }
}
