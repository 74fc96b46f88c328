/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), not served by any registry.
 * It accepts the calls and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    /**
     * 自定义事件计数
     */
    public static void onEvent(Context context, String eventId) {
    }
}
