/*
 * Tracks the phone number typed into CrawlerOperatorVerifyActivity. onTextChanged stores the raw
 * text; afterTextChanged then trims it and copies it to the status. Once it is exactly 11
 * characters long, it resets the phone state and requests the login rules.
 */
package com.bravirel.app.crawler.operator;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

    final CrawlerOperatorVerifyActivity activity;

    PhoneTextWatcher(final CrawlerOperatorVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.phoneNum = activity.phoneNum.trim();
        activity.status.phonenum = activity.phoneNum;
        if (activity.phoneNum.length() == 11) {
            activity.resetPhoneState();
            activity.requestLoginRule(activity.phoneNum);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.phoneNum = s.toString();
    }
}
