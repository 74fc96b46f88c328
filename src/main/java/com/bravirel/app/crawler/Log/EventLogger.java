package com.bravirel.app.crawler.Log;

import android.util.Log;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.common.CrawlerConfig;

import java.util.Map;

/**
 * 埋点：没有接统计 SDK，调试时打到日志
 */
public class EventLogger {

    public static void onEvent(String category, String event, Map<String, String> params) {
        if (CrawlerConfig.DEBUG) {
            Log.d(CrawlerManager.TAG, "event " + category + " " + event + " " + params);
        }
    }

    public static void logEvent(String category, String event) {
        onEvent(category, event, null);
    }

    public static void logEventWithParam(String category, String event, Map<String, String> params) {
        onEvent(category, event, params);
    }
}
