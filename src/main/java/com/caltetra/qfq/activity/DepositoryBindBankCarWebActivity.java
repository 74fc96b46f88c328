package com.caltetra.qfq.activity;

import com.caltetra.qfq.R;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;

/**
 * 存管账户绑定银行卡
 */
public class DepositoryBindBankCarWebActivity extends DepositoryResetPwdWebActivity {

    @Override
    protected int titleId() {
        return R.string.bind_bank_card;
    }

    @Override
    protected String act() {
        return "depository_bind_bank";
    }

    @Override
    protected void refreshStatus() {
        DepositoryAccountInfo.refresh(getApplicationContext());
    }

    @Override
    protected String urlExtra() {
        return "bind_card_url";
    }
}
