package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

/**
 * 介绍:富友账户开通成功(BankCardListActivity、FillBankCardInfoActivity开通成功后打开)
 */
public class FuiouOpenSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_fuiou_open_success);
        baseInitView();
        initView();
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.open_fuiou));
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
                break;
            default:
                break;
        }
    }
}
