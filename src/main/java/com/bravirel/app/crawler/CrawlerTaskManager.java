package com.bravirel.app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 taskid 保存调用方的回调；页面只拿到可序列化的 status，回调从这里取
 */
public class CrawlerTaskManager {

    private static CrawlerTaskManager sInstance;

    private final Map<String, CrawlerCallBack> callbacks = new HashMap<String, CrawlerCallBack>();

    private CrawlerTaskManager() {
    }

    public static synchronized CrawlerTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new CrawlerTaskManager();
        }
        return sInstance;
    }

    public synchronized void setCallback(CrawlerStatus status, CrawlerCallBack callback) {
        if (status != null) {
            callbacks.put(status.taskid, callback);
        }
    }

    synchronized CrawlerCallBack getCallback(String taskid) {
        return callbacks.get(taskid);
    }
}
