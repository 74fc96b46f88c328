/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.controller.UMSocialService), not
 * served by any registry. There is no QQ or WeChat client or share server here, so postShare calls
 * onStart() and then onComplete with a failure code: a share that did not happen is never reported
 * as done.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 分享控制器
 */
public class UMSocialService {

    /**
     * 未分享（成功为 200）
     */
    private static final int ST_CODE_NOT_SHARED = 40000;

    private final SocializeEntity mEntity = new SocializeEntity();

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /**
     * 设置分享内容，每个平台各一份
     */
    public void setShareMedia(BaseShareContent shareContent) {
        // 分享内容只在真正的分享 SDK 里用到
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            //没有平台客户端，分享不会发生
            listener.onComplete(platform, ST_CODE_NOT_SHARED, mEntity);
        }
    }
}
