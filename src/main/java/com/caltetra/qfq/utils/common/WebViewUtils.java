/*
 * Removes all WebView cookies through CookieManager, creating a CookieSyncManager instance first
 * for older Android releases.
 */
package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebViewUtils {
    //清除 WebView 的 Cookie
    public static void clearWebViewCache(Activity mActivity){
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().removeAllCookie();
    }
}
