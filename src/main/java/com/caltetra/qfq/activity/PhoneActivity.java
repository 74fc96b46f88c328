/*
 * Shows the activity_phone layout under the cellphone title string, with the base back button
 * handling wired up.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;

import com.caltetra.qfq.R;

/**
 *  手机号
 */

public class PhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_phone);
        baseInitView();
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.cellphone));
        setBackClick();
    }
}
