package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

/**
 * 介绍:受托支付签约失败
 */
public class EntrustedRechargeSignFailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows why signing failed. "Retry" returns RESULT_OK so that the caller loads its page again;
     * going back returns RESULT_CANCELED and the caller closes.
     */
    private TextView mRetryBtn;
    private TextView mStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_entrusted_recharge_sign_failed);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_btn:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setBackClick();
        setTitleText("签约失败");
        mStatusTv = (TextView) findViewById(R.id.status);
        mRetryBtn = (TextView) findViewById(R.id.retry_btn);
        mRetryBtn.setOnClickListener(this);

        // 失败原因来自 "sign_fail_info"
        mStatusTv.setText(getIntent().getStringExtra("sign_fail_info"));
    }
}
