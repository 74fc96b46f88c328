/*
 * Shows why a loan application was refused. It may also count down to opening a referral page. The
 * fail_info text is shown as is unless it contains a space; in that case it is split into fields.
 * Fields 0 and 1 are used when the stored referrer_id is positive, otherwise fields 2 and 3, and
 * field 4 replaces the message. A 4‑second CountDownTimer labels the take_limit button and then
 * opens the link in WebViewActivity, unless a tap or onDestroy cancels it first. The other button
 * broadcasts a home refresh and closes the screen 300 ms later.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.Util;

/**
 * 审批失败
 */
public class LoanFailureActivity extends BaseActivity {


    private TextView btn;
    private TextView fail_text;
    private TextView take_limit;
    /**
     * Replaced by the split result whenever the message contains a space.
     */
    private String[] refererInfo = new String[1];
    private String referrerName;
    private String referrerLink;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_oops);
        baseInitView();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from opening the web page after this screen is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.oops_title));
        setBackClick();
        Util.getEventCount(this, "appl_denied_page");

        String failInfo = getIntent().getStringExtra("fail_info");
        btn = (TextView) findViewById(R.id.tifen_now);
        take_limit = (TextView) findViewById(R.id.take_limit);
        fail_text = (TextView) findViewById(R.id.fail_info);
        LogUtil.e("VV", "failinfo:" + failInfo);
        if (!TextUtils.isEmpty(failInfo)) {

            // A space marks the structured form; a message without one is shown whole.
            if (failInfo.contains(" ")) {
                take_limit.setVisibility(View.VISIBLE);
                refererInfo = failInfo.split(" ");
                try {
                    // With no stored referrer the default of -1 selects the second name and link
                    // pair.
                    if (PreferenceUtils.getInt(this, "referrer_id", -1) > 0) {
                        // Four fields are required even though only the first two are read in this
                        // branch.
                        if (refererInfo.length >= 4 && !TextUtils.isEmpty(refererInfo[0])) {
                            take_limit.setVisibility(View.VISIBLE);
                            take_limit.setText(refererInfo[0]);
                            referrerName = refererInfo[0];
                            referrerLink = refererInfo[1];
                        } else {
                            take_limit.setVisibility(View.GONE);
                        }

                    } else {
                        if (refererInfo.length >= 4 && !TextUtils.isEmpty(refererInfo[2])) {
                            take_limit.setVisibility(View.VISIBLE);
                            take_limit.setText(refererInfo[2]);
                            referrerLink = refererInfo[3];
                            referrerName = refererInfo[2];
                        } else {
                            take_limit.setVisibility(View.GONE);
                        }
                    }
                    // A fifth field, when present, replaces the layout's failure text.
                    if (refererInfo.length > 4) {
                        fail_text.setText(refererInfo[4]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts after parsing so the countdown shows the chosen referrerName.
                timerSatrt();

            } else {
                fail_text.setText(failInfo);
                take_limit.setVisibility(View.GONE);
            }

        }

        take_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.getEventCount(LoanFailureActivity.this, "failed_page_popularize_btn");
                // Stops the countdown so onFinish cannot open the page a second time.
                if (timer != null)
                    timer.cancel();
                // Removes the seconds suffix left by onTick.
                take_limit.setText(referrerName);
                if (!TextUtils.isEmpty(referrerLink))
                    startWebViewActivity(referrerName, referrerLink);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.getEventCount(LoanFailureActivity.this, "failed_page_upgrade_cr_btn");
                sendBroadcast();
                // Created in a click handler, so finish runs on the main thread 300 ms after the
                // broadcast is sent.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        });

    }

    private void startWebViewActivity(String title, String link) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", link);
        startActivity(intent);
        // This screen is not finished, so back returns to it.
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 发送广播，强制刷新首页
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.TIFEN);
        sendBroadcast(intent);
    }

    private void timerSatrt() {
        // Four seconds, ticking once per second.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are shown as whole seconds, e.g. 2950 shows "(2s)".
                take_limit.setText(referrerName + "(" + (int)(l / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // Clears the countdown suffix before the link opens; an empty link leaves the user
                // here.
                take_limit.setText(referrerName);
                if (!TextUtils.isEmpty(referrerLink))
                    startWebViewActivity(referrerName, referrerLink);
            }
        };
        timer.start();
    }
}
