/*
 * Resend button of the SMS code row: a tap logs the event, restarts the button's countdown and
 * asks crawlerApi for a new SMS code using smsRefreshMethod and smsRefreshParams from
 * createSmsCodeLayout.
 */
package com.bravirel.app.crawler.operator;

import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;

class SmsRefreshListener implements View.OnClickListener {

    final OperatorFindPwdActivity activity;
    final TextChangeFrequentTextView view;

    SmsRefreshListener(final OperatorFindPwdActivity activity,
            final TextChangeFrequentTextView view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("sdk_mobile_getbackpassword",
                "operation_getbackpassword_smscoderefresh");
        view.startCountdown();
        activity.crawlerApi.request(activity.crawlerStatus, activity.smsRefreshMethod, activity.smsRefreshParams);
    }
}
