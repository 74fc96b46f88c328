/*
 * Shows the failure result of the fee withholding signing. The "show_err" text passed by the
 * signing page becomes the status line, and the back button closes the screen.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

public class DepositoryTransferFeeCallBackFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBackBtn, mStatusTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_transfer_fee_call_back_fail);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here; other views registering this listener would be
        // ignored.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.transfer_fee_sign));
        mStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        // The text comes from the caller: a model message, a fixed retry text, or a fallback for
        // unknown results.
        String errMsg = getIntent().getStringExtra("show_err");
        mStatusTv.setText(errMsg);
    }

}
