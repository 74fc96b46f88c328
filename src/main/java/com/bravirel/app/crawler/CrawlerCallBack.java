package com.bravirel.app.crawler;

/**
 * 抓取状态回调
 */
public interface CrawlerCallBack {

    void onStatus(CrawlerStatus status);
}
