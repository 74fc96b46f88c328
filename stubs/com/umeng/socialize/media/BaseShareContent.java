/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.media.BaseShareContent), not
 * served by any registry: the common part of the per-platform share contents.
 */
package com.umeng.socialize.media;

/**
 * 分享内容
 */
public abstract class BaseShareContent {

    // 分享内容只在真正的分享 SDK 里用到

    public void setTitle(String title) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareContent(String shareContent) {
    }

    public void setShareMedia(UMImage image) {
    }
}
