/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.media.BaseShareContent), not
 * served by any registry: the common part of the per-platform share contents.
 */
package com.umeng.socialize.media;

/**
 * 分享内容
 */
public abstract class BaseShareContent {

    private String mTitle;
    private String mTargetUrl;
    private String mShareContent;
    private UMImage mShareImage;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setShareMedia(UMImage image) {
        mShareImage = image;
    }
}
