/*
 * Shows the result of a successful repayment. The amount string and RefundNormalLyModel passed in
 * by RefundInAdvanceActivity fill two text views, with the period shown as repaid count over
 * total. Two analytics events are counted when the screen is created, and the back button counts
 * one of them again before closing with a reverse slide animation.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.RefundNormalLyModel;
import com.caltetra.qfq.utils.common.Util;

/**
 * 还款成功页面
 */
public class RefundSuccessActivity extends BaseActivity{
    //还款金额
    private TextView refund_money;
    //还第多少期
    private TextView refund_period;
    //返回首页
    private TextView back;

    private RefundNormalLyModel model;
    private String refundMoney;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_success);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.refund_success_title));
        setBackClick();
        // The same conf_repay_btn_ln_pd_detl event is counted again when the back button is
        // pressed.
        Util.getEventCount(this,"conf_repay_btn_ln_pd_detl");
        Util.getEventCount(this,"repay_success");
        refundMoney = getIntent().getStringExtra("refundMoney");
        Bundle bundle = getIntent().getExtras();
        // Both extras come from the same intent; without extras, model stays null, and initData
        // dereferences it unconditionally.
        if (bundle != null){
            model = (RefundNormalLyModel) bundle.getSerializable("RefundNormalLyModel");
        }
        refund_money = (TextView) findViewById(R.id.refund_success_money);
        refund_period = (TextView) findViewById(R.id.refund_period);
        back = (TextView) findViewById(R.id.go_back);
        initData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(RefundSuccessActivity.this,"conf_repay_btn_ln_pd_detl");
                finish();
                // Left-enter/right-out mirrors the right-enter/left-out animation used when this
                // screen was opened.
                overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
            }
        });

        
    }

    private void initData(){
        refund_money.setText(refundMoney);
        // Formats repaid over total, e.g. has_repay_time 3 and repay_time 12 give "3/12".
        refund_period.setText(model.getHas_repay_time()+"/"+model.getRepay_time());
    }
}
