/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.weixin.controller.UMWXHandler),
 * not served by any registry: the WeChat handler (chats, or moments after setToCircle(true)).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 微信
 */
public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
    }

    public void setToCircle(boolean toCircle) {
        // 分享到朋友圈只在真正的分享 SDK 里用到
    }
}
