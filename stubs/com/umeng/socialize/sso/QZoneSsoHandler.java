/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.sso.QZoneSsoHandler), not served
 * by any registry: the QQ-zone handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * QQ空间
 */
public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
