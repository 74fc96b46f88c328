/*
 * Security menu with two rows: the login password row logs an event count and opens
 * LoginPwdActivity, and the pay password row opens PayPwdOneActivity, both with the same slide
 * animation. A public static field points at the most recent instance so other code can reach it;
 * initView sets it and onDestroy clears it only when it still points at the instance being
 * destroyed.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.Util;

public class PwdsecurityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout    login_pwd_relativ;
    private RelativeLayout    pay_pwd_relativ;
    private String           activityType;
    /**
     * Set to the most recently created instance in initView. Cleared in onDestroy if it still points to that instance.
     */
    public static PwdsecurityActivity  pwdsecurityActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_pwdsecurity);
        baseInitView();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's reference: if A is created, then B (field
        // now B), and A is destroyed afterwards, the field stays B.
        if (pwdsecurityActivity == this) {
            pwdsecurityActivity = null;
        }
        super.onDestroy();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.pwd_security));
        setBackClick();
        // Assigned on every creation, so the newest instance always wins.
        pwdsecurityActivity = this;

        activityType = getIntent().getStringExtra("ActivityType");

        login_pwd_relativ = (RelativeLayout)findViewById(R.id.login_pwd);
        pay_pwd_relativ = (RelativeLayout)findViewById(R.id.pay_pwd);

        login_pwd_relativ.setOnClickListener(this);
        pay_pwd_relativ.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pwd:
                Util.getEventCount(PwdsecurityActivity.this, "forget_pw_page_entr");
                startActivity(new Intent(PwdsecurityActivity.this, LoginPwdActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                break;
            case R.id.pay_pwd:
                startActivity(new Intent(PwdsecurityActivity.this, PayPwdOneActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                break;

        }
    }

    /**
     * Reads the isSetPayPwd preference with default 2; only a stored value of 0 opens
     * PayPwdOneActivity, and any other value, including a missing key, opens nothing.
     */
    private void checkPayPwd()
    {
        int isSetPayPwd = PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2);
        if (isSetPayPwd == 0)
        {
            startActivity(new Intent(PwdsecurityActivity.this, PayPwdOneActivity.class));
            overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
        }
        else
        {
            PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2);
        }
    }


}
