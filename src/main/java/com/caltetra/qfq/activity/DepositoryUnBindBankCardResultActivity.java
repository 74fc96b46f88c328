/*
 * Shows the result of unbinding a bank card. The "show_err" extra is displayed, and response_code
 * picks the button's label and action. A code of 1 labels it confirm and, when pressed, finishes
 * every activity tracked by ActivityCollector before closing this one. Any other code labels it
 * back and only closes this screen.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.ActivityCollector;

public class DepositoryUnBindBankCardResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mConfirmBtn, mResultContent;
    private int response_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_un_bind_bank_card_result);
        baseInitView();
        initView();
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.unbind_bank_card));
        mResultContent = (TextView) findViewById(R.id.result_content);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        String errMsg = getIntent().getStringExtra("show_err");
        // A missing extra defaults to 0 and is handled like any failure code.
        response_code = getIntent().getIntExtra("response_code", 0);
        mResultContent.setText(errMsg);
        if (response_code == 1) {
            mConfirmBtn.setText(getString(R.string.confirm));
        } else {
            mConfirmBtn.setText(getString(R.string.back));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                if (response_code == 1) {
                    // On success the whole tracked activity stack is closed, not just this result
                    // screen.
                    ActivityCollector.finishAllActivity();
                }
                finish();
                break;
        }
    }
}
