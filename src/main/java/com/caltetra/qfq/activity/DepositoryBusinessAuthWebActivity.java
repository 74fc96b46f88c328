package com.caltetra.qfq.activity;

import com.caltetra.qfq.R;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;

/**
 * 业务授权签约
 */
public class DepositoryBusinessAuthWebActivity extends DepositoryResetPwdWebActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_depository_sign_transfer_fee_web;
    }

    @Override
    protected int titleId() {
        return R.string.business_auth_sign;
    }

    @Override
    protected int webViewId() {
        return R.id.depository_transfer_fee_webView;
    }

    @Override
    protected String act() {
        return "depository_sign_authorization";
    }

    @Override
    protected void refreshStatus() {
        DepositoryAccountInfo.refresh(getApplicationContext());
    }
}
