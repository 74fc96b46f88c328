package com.bravirel.app.crawler.operator;

import android.view.View;
import android.widget.EditText;

/**
 * 清空手机号输入框
 */
class ClearInputClickListener implements View.OnClickListener {

    final CrawlerOperatorVerifyActivity activity;
    final EditText input;

    ClearInputClickListener(final CrawlerOperatorVerifyActivity activity, final EditText input) {
        super();
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
