/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.sso.UMSsoHandler), not served by
 * any registry: a platform handler. There is no platform client here, so no authorisation is ever
 * started and authorizeCallBack has nothing to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * 平台授权
 */
public abstract class UMSsoHandler {

    private final int mRequestCode;

    protected UMSsoHandler(int requestCode) {
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * 添加到分享平台
     */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
