/*
 * Shows the result of a recharge or withdrawal from the launching intent's extras: amount, card
 * name followed by card number, and a type that picks title and labels. The finish button closes
 * the screen.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;

public class WithDrawSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg;
    private TextView mName, mCard, mMoney, mDealType, mFinishBtn, mTip;
    private LinearLayout mTopLayout, mTipMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_with_draw_success);
        baseInitView();
        initView();
    }

    private void initView() {
        setBackClick();
        mTopLayout = (LinearLayout) findViewById(R.id.ll_top);
        mTipMoney = (LinearLayout) findViewById(R.id.ll_fee_income);
        mName = (TextView) findViewById(R.id.name);
        mCard = (TextView) findViewById(R.id.card);
        mDealType = (TextView) findViewById(R.id.deal_type);
        mMoney = (TextView) findViewById(R.id.money);
        mFinishBtn = (TextView) findViewById(R.id.finish_btn);
        mImg = (ImageView) findViewById(R.id.img);
        mTip = (TextView) findViewById(R.id.tip);
        mFinishBtn.setOnClickListener(this);
        String number = getIntent().getStringExtra("number");
        String cardName = getIntent().getStringExtra("card_name");
        String cardNumber = getIntent().getStringExtra("card_number");
        String amount = getIntent().getStringExtra("amount");
        mMoney.setText(amount);
        // A missing card name or number becomes an empty string instead of the text "null".
        mCard.setText((cardName == null ? "" : cardName) + (cardNumber == null ? "" : cardNumber));
        int type = getIntent().getIntExtra("type", 0);
        // Type 0 gives the recharge look with a green header and hides the fee row entirely. Type
        // 1 keeps the layout's deal-type label and header colour and hides the row while keeping
        // its space. Any other type leaves every label at its layout default.
        if (type == 0) {
            setTitleText(getResources().getString(R.string.recharge_detail_text));
            mTopLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            mName.setText(getResources().getString(R.string.recharge_success_text));
            mDealType.setText(getResources().getString(R.string.recharge_money_text));
            mTipMoney.setVisibility(View.GONE);
        } else if (type == 1) {
            setTitleText(getResources().getString(R.string.withdraw_detail_text));
            mName.setText(getResources().getString(R.string.withdraw_success_text));
            mTipMoney.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
