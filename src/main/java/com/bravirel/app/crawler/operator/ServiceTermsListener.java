/*
 * Opens the service terms page: the agree-item click logs an event with the status config and
 * starts WebViewActivity on the activity's serviceUrl with a terms title.
 */
package com.bravirel.app.crawler.operator;

import android.content.Intent;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.config.CrawlerConfig;

class ServiceTermsListener implements AgreeItemClickListener {

    final CrawlerOperatorVerifyActivity activity;

    ServiceTermsListener(final CrawlerOperatorVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAgreeItemClick() {
        EventLogger.logEventWithParam("sdk_mobile_login",
                "sdk_mobile_login_law", CrawlerConfig.getConfigValue(activity.status));
        Intent intent = WebViewActivity.newIntent(activity.context, activity.serviceUrl,
                "服务条款");
        activity.startActivity(intent);
    }
}
