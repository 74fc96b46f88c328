package com.bravirel.app.crawler.Activity;

import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

/**
 * 点击图片验证码：显示加载，再用 imageRefreshMethod 和 imageRefreshParams 请求新的验证码
 */
class ImageCodeRefreshListener implements View.OnClickListener {

    final CrawlerAlipayVerifyActivity activity;

    ImageCodeRefreshListener(CrawlerAlipayVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent("sdk_yrd_zhifubao_login", "sdk_yrd_zhifubao_getpiccode", CrawlerConfig.getStatusParams(activity.status));
        activity.imageCodeLabel.showLoading();
        activity.operatorTask.request(activity.status, activity.imageRefreshMethod, activity.imageRefreshParams, activity.applyFrom);
    }
}
