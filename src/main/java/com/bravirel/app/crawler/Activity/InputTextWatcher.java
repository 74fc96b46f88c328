package com.bravirel.app.crawler.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 记下输入的手机号，并写回 status.phonenum（与运营商页面的 PhoneTextWatcher 对应）
 */
class InputTextWatcher implements TextWatcher {

    final CrawlerAlipayVerifyActivity activity;

    InputTextWatcher(CrawlerAlipayVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.phoneNum = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.phoneNum = activity.phoneNum.trim();
        activity.status.phonenum = activity.phoneNum;
    }
}
