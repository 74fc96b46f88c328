/*
 * Image code refresh for the verify screen. A tap logs an event with the status config, puts the
 * label into its loading state and runs loginTask with the status, extraValueW, refreshParams and
 * the apply source.
 */
package com.bravirel.app.crawler.operator;

import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.config.CrawlerConfig;

class PicCodeRefreshListener implements View.OnClickListener {

    final CrawlerOperatorVerifyActivity activity;

    PicCodeRefreshListener(final CrawlerOperatorVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEventWithParam("sdk_mobile_identifying",
                "sdk_mobile_identifying_getpiccode", CrawlerConfig.getConfigValue(activity.status));
        activity.imageCodeLabel.showLoading();
        activity.loginTask.execute(activity.status, activity.extraValueW, activity.refreshParams, activity.applyFrom);
    }
}
