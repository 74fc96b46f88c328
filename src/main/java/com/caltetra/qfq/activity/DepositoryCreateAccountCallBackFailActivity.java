/*
 * Shows a failed depository account opening. The status text is the "show_err" intent extra, and
 * the back button or the title back action closes the screen.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

/**
 * 介绍:存管开户失败回调
 */
public class DepositoryCreateAccountCallBackFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBackBtn;
    private TextView mStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_call_back_fail);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.open_shangrao_cunguan_account));
        mStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        // The failure message comes only from the caller's "show_err" extra.
        mStatusTv.setText(getIntent().getStringExtra("show_err"));
    }
}
