/*
 * Shows the failure message passed in the "show_err" extra under the borrower-signing title, and
 * closes when the back button is tapped.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

public class DepositorySignBorrowerCallBackFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;
    private TextView mStatusTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_sign_borrower_call_back_fail);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn: finish();break;
        }
    }

    private void initView(){
        setBackClick();
        setTitleText(getResources().getString(R.string.sign_borrower));
        mStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        // DepositorySignBorrowerActivity fills this extra with the page's show_err, or with its
        // own default failure text when no result could be parsed.
        mStatusTv.setText(getIntent().getStringExtra("show_err"));

    }
}
