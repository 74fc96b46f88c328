package com.bravirel.app.crawler;

import android.content.Context;

/**
 * 抓取入口的管理类：页面按 taskid 取回调用方的回调（与 CrawlerTaskManager 共用一份登记）
 */
public class CrawlerManager {

    public static String TAG = "crawler";

    private static CrawlerManager sInstance;

    private CrawlerManager() {
    }

    public static synchronized CrawlerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CrawlerManager();
        }
        return sInstance;
    }

    public CrawlerCallBack getcallback(String taskid) {
        return CrawlerTaskManager.getInstance().getCallback(taskid);
    }
}
