package com.bravirel.app.crawler.Activity;

import android.view.View;

import com.bravirel.app.crawler.operator.TextChangeFrequentTextView;

/**
 * 获取短信验证码：先开始倒计时，再用 smsRefreshMethod 和 smsRefreshParams 请求发送
 */
class FrequentSmsClickListener implements View.OnClickListener {

    final CrawlerAlipayVerifyActivity activity;
    final TextChangeFrequentTextView view;

    FrequentSmsClickListener(CrawlerAlipayVerifyActivity activity, TextChangeFrequentTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startCountdown();
        activity.operatorTask.request(activity.status, activity.smsRefreshMethod, activity.smsRefreshParams, activity.applyFrom);
    }
}
