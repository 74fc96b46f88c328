package com.bravirel.app.crawler.Activity;

import android.content.Intent;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;
import com.bravirel.app.crawler.operator.AgreeItemClickListener;

/**
 * 打开服务条款（extraUrl）
 */
class AgreeClickListener implements AgreeItemClickListener {

    final CrawlerAlipayVerifyActivity activity;

    AgreeClickListener(CrawlerAlipayVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgreeItemClick() {
        EventLogger.onEvent("sdk_yrd_zhifubao_login", "sdk_yrd_zhifubao_login_law", CrawlerConfig.getStatusParams(activity.status));
        Intent intent = WebViewActivity.newIntent(activity.context, activity.extraUrl, "服务条款");
        activity.startActivity(intent);
    }
}
