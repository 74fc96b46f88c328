/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.sso.UMQQSsoHandler), not served
 * by any registry: the QQ handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * QQ
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }
}
