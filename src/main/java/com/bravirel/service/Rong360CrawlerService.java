package com.bravirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.common.CrawlerConfig;

/**
 * 登录完成后由网关在后台继续抓取（crawler_way 为 "6"）。Intent 的 "status" 是一个 Bundle，
 * 里面的 "status" 为 CrawlerStatus。手机端不需要再做什么，收到后结束
 */
public class Rong360CrawlerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent != null ? intent.getBundleExtra("status") : null;
        CrawlerStatus status = bundle != null ? (CrawlerStatus) bundle.getSerializable("status") : null;
        if (CrawlerConfig.DEBUG && status != null) {
            Log.d(CrawlerManager.TAG, "crawl continues on the gateway, session " + status.sessionid);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
