package com.bravirel.app.crawler.operator;

import android.view.View;

/**
 * 获取短信验证码：先开始倒计时，再请求网关发送短信（方法为 extraValueX，参数为 smsRefreshParams）
 */
class SendCodeClickListener implements View.OnClickListener {

    final CrawlerOperatorVerifyActivity activity;
    final TextChangeFrequentTextView view;

    SendCodeClickListener(final CrawlerOperatorVerifyActivity activity, final TextChangeFrequentTextView view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startCountdown();
        activity.loginTask.request(activity.status, activity.extraValueX, activity.smsRefreshParams, activity.applyFrom);
    }
}
