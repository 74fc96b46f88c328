/*
 * Shows an about screen with five help rows, a current-version label and a customer-service phone
 * row, and sends each tap to its destination. onCreate installs the layout through the base class,
 * runs the base view setup and then binds this screen's views. All six rows share one click
 * listener, this activity, and onClick branches on the clicked view's id. The five help rows open
 * WebViewActivity with a title, a url from Const and a type of 2, and record an analytics event.
 * The phone row opens the dialer instead.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.Util;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup mBasicQuestionView;
    private ViewGroup mApplicationHelpView;
    private ViewGroup mVerifyingHelpView;
    private ViewGroup mRepaymentHelpView;
    private ViewGroup mXiaoshuIntroductionView;
    /**
     * The whole phone row container is the tap target for dialing, not just the number text inside
     * it.
     */
    private ViewGroup mCustomerServicePhonelly;
    private TextView mVersionView;
    private TextView mCustomerServicenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_about);
        // The layout must be set before initView runs, because every findViewById there looks
        // inside it.
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.about));
        setBackClick();

        mBasicQuestionView = (ViewGroup) findViewById(R.id.act_about_item_basic_question);
        mApplicationHelpView = (ViewGroup) findViewById(R.id.act_about_item_application_help);
        mVerifyingHelpView = (ViewGroup) findViewById(R.id.act_about_item_verifying_help);
        mRepaymentHelpView = (ViewGroup) findViewById(R.id.act_about_item_repayment_help);
        mXiaoshuIntroductionView = (ViewGroup) findViewById(R.id.act_about_item_xiaoshu_introduction);
        mCustomerServicePhonelly = (ViewGroup) findViewById(R.id.lly_customer_service_phone);
        mVersionView = (TextView) findViewById(R.id.act_about_tv_current_version);
        mCustomerServicenView = (TextView) findViewById(R.id.act_about_tv_customer_service_phone);

        // Each help row reuses the same item layout, so its label has the shared id
        // about_item_tv_text. The label is looked up inside its own row, because a lookup on the
        // activity would find only the first match.
        TextView basicQuestion = (TextView) mBasicQuestionView.findViewById(R.id.about_item_tv_text);
        TextView applicationHelp = (TextView) mApplicationHelpView.findViewById(R.id.about_item_tv_text);
        TextView verifyingHelp = (TextView) mVerifyingHelpView.findViewById(R.id.about_item_tv_text);
        TextView RepaymentHelp = (TextView) mRepaymentHelpView.findViewById(R.id.about_item_tv_text);
        TextView xiaoshuIntroduction = (TextView) mXiaoshuIntroductionView.findViewById(R.id.about_item_tv_text);

        basicQuestion.setText(getString(R.string.basic_question));
        applicationHelp.setText(getString(R.string.application_help));
        verifyingHelp.setText(getString(R.string.verifying_help));
        RepaymentHelp.setText(getString(R.string.repayment_help));
        xiaoshuIntroduction.setText(getString(R.string.xiaoshu_introduction));

        // The version string from Util.getVersion gets a "V" prefix, so a version of 1.2.9 shows
        // as V1.2.9.
        mVersionView.setText("V" + Util.getVersion(this));

        mBasicQuestionView.setOnClickListener(this);
        mApplicationHelpView.setOnClickListener(this);
        mVerifyingHelpView.setOnClickListener(this);
        mRepaymentHelpView.setOnClickListener(this);
        mXiaoshuIntroductionView.setOnClickListener(this);
        mCustomerServicePhonelly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // intent stays null for the phone row, which launches its own dial intent. The shared
        // launch block at the end therefore runs only for the web view rows.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.act_about_item_basic_question:
                //基础问题
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.basic_question));
                intent.putExtra("url", Const.ABOUT_URL_BASIC_QUESTION);
                // Every help row passes the same type value, 2, along with its own title and url.
                intent.putExtra("type",2);
                // Each help row logs its own event key, numbered 1 to 5 in row order, through
                // Util.getEventCount.
                Util.getEventCount(this,"mine_page_about_1");
                break;
            case R.id.act_about_item_application_help:
                //申请帮助url
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.application_help));
                intent.putExtra("url", Const.ABOUT_URL_APPLICATION_HELP);
                intent.putExtra("type",2);
                Util.getEventCount(this,"mine_page_about_2");
                break;
            case R.id.act_about_item_verifying_help:
                //审核帮助
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.verifying_help));
                intent.putExtra("url", Const.ABOUT_URL_VERIFYING_HELP);
                intent.putExtra("type",2);
                Util.getEventCount(this,"mine_page_about_3");
                break;
            case R.id.act_about_item_repayment_help:
                //还款帮助
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.repayment_help));
                intent.putExtra("url", Const.ABOUT_URL_REPAYMENT_HELP);
                intent.putExtra("type",2);
                Util.getEventCount(this,"mine_page_about_4");
                break;
            case R.id.act_about_item_xiaoshu_introduction:
                //简介
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.xiaoshu_introduction));
                intent.putExtra("url", Const.ABOUT_URL_XIAOSHU_INTRODUCTION);
                intent.putExtra("type",2);
                Util.getEventCount(this,"mine_page_about_5");
                // Only the introduction row also writes its url to the log.
                LogUtil.e("H5http","H5host:"+Const.ABOUT_URL_XIAOSHU_INTRODUCTION);
                break;
            case R.id.lly_customer_service_phone:
                //客服电话
                Intent intentCustomerServicePhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
                intentCustomerServicePhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCustomerServicePhone);
                // The dialer uses the same slide transition as the web view rows.
                overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                break;
        }

        // This block is skipped when no row id matched, or when the phone row has already started
        // its own intent.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
        }
    }
}
