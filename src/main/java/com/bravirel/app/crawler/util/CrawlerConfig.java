package com.bravirel.app.crawler.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bravirel.app.crawler.CrawlerStatus;

import java.util.Map;

/**
 * 同 common.CrawlerConfig，另有界面尺寸换算
 */
public class CrawlerConfig {

    public static boolean debug = com.bravirel.app.crawler.common.CrawlerConfig.DEBUG;

    public static Map<String, String> getStatusParams(CrawlerStatus status) {
        return com.bravirel.app.crawler.common.CrawlerConfig.getLogParams(status);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
