/*
 * Shows the result screen after a loan request is submitted, filling its text views from a
 * SaveDetailInfoModel passed in the launching intent's extras. onCreate builds the base layout,
 * initView binds the views, and initData copies model fields into the activity's string fields,
 * which the click handlers read later: deal_id goes to the progress screen and borrowMoney goes to
 * the matching request. Tapping the take_limit row asks for consent, and then execute sends the
 * amount through MateImpl. On a positive result it replaces this screen with MateActivity.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class SubmitFinishActivity extends BaseActivity {
    /**
     * All of these are assigned in initView before initData runs, because initData both writes to
     * them and attaches their click listeners.
     */
    private TextView borrow_type,borrow_number, borrow_money, borrow_limit, refund_monthly, take_limit, check_progress,check_report;
    private Dialog tipDialog;
    /**
     * Filled from the model in initData. They stay null when no model arrives, so the views then
     * get null text and execute gets a null amount.
     */
    private String use_type_name, borrowNumber, borrowMoney, borrowLimit, refundMonthly, deal_id,referrerName,referrerLink;
    private SaveDetailInfoModel model;
    /**
     * Holds the last matching result so it can be put into the MateActivity intent as a
     * Serializable.
     */
    private MateModel mateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_submit_finish);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.submit_successfully));
        setBackClick();
        borrow_type=(TextView)findViewById(R.id.borrow_type);
        borrow_number = (TextView) findViewById(R.id.borrow_number);
        borrow_money = (TextView) findViewById(R.id.borrow_money);
        borrow_limit = (TextView) findViewById(R.id.borrow_limit);
        refund_monthly = (TextView) findViewById(R.id.refund_monthly);
        take_limit = (TextView) findViewById(R.id.take_limit);
        check_progress = (TextView) findViewById(R.id.check_progress);
        check_report = (TextView) findViewById(R.id.check_report);
        initData();
    }

    /**
     * Shows the submission notice at most once at a time. The tipDialog null check skips a second
     * dialog while one is open, and confirm clears the field so a later call can show it again.
     * The cancel label is empty and its callback does nothing.
     */
    private void showTip() {
        if (tipDialog == null) {
            tipDialog = DialogUtil.showDefaultDialog(this, "温馨提示", "您的提额申请已成功提交，请耐心等待审核结果。\n" +
                    "若审核失败，您所支付的280元咨询担保费将会在7~15个工作日内退回到您的支付卡上。", "", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    tipDialog.dismiss();
                    tipDialog = null;
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * getIntent().getExtras() returns null when the intent carries no extras, so callers are
     * expected to always pass the model bundle.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        model = (SaveDetailInfoModel) bundle.get("SaveDetailInfoModel");
        String flag = bundle.getString("source_flag");
        // Only the showTip call is governed by this check, and any non-empty source_flag shows the
        // notice. The checks below run whatever source_flag holds.
        if (!TextUtils.isEmpty(flag))
            showTip();
            // For the single typeId value 200000004 the report button is hidden; every other type
            // keeps it.
            if (model != null && model.typeId ==200000004){
                check_report.setVisibility(View.GONE);
            }
            if (model != null) {
            deal_id = model.getDeal_id();
            use_type_name = model.getUse_type_name();
            // The deal id doubles as the displayed borrow number.
            borrowNumber = model.getDeal_id();
            borrowMoney = model.getBorrow_amount();
            borrowLimit = model.getRepay_time();
            refundMonthly = model.getEve_month_repay_money();
            // A stored referrer_id above zero picks the referral name and link pair; the default
            // of -1, or zero, picks the non-referral pair. Example: with referrer_id 7 and an
            // empty referral name, take_limit is hidden even if a non-referral name exists.
            int referrer_id = PreferenceUtils.getInt(this, "referrer_id", -1);
            if (referrer_id > 0) {
                // The row is shown only when the chosen name is non-empty. When it is hidden,
                // referrerLink and referrerName keep their earlier values, which are null on the
                // first run.
                if (TextUtils.isEmpty(model.getReferral_mj_name())) {
                    take_limit.setVisibility(View.GONE);
                } else {
                    take_limit.setVisibility(View.VISIBLE);
                    take_limit.setText(model.getReferral_mj_name());
                    referrerLink=model.getReferral_mj_link();
                    referrerName=model.getReferral_mj_name();
                }
            } else {
                if (TextUtils.isEmpty(model.getNo_referral_mj_name())) {
                    take_limit.setVisibility(View.GONE);
                } else {
                    take_limit.setVisibility(View.VISIBLE);
                    take_limit.setText(model.getNo_referral_mj_name());
                    referrerLink=model.getNo_referral_mj_link();
                    referrerName=model.getNo_referral_mj_name();
                }
            }
        }
        borrow_type.setText(use_type_name);
        borrow_number.setText(borrowNumber);
        borrow_money.setText(borrowMoney);
        borrow_limit.setText(borrowLimit);
        refund_monthly.setText(refundMonthly);
        // Confirming the data-sharing notice calls execute with the loan amount read from the
        // model. The dialog's extra click listener opens the agreement page in WebViewActivity
        // instead.
        take_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showZkDialog(SubmitFinishActivity.this, "取消", "确定", "为了满足您更多的资金需求，在确保您的个人信息安全的前提下，" +
                        "本平台会把您的部分信息加密后，通过大数据接口为您匹配适合您的其他平台，请您知悉。", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        execute(borrowMoney);
                    }

                    @Override
                    public void cancel() {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                   SubmitFinishActivity.this.startWebView("推广协议", "https://agent.lending.example/resource/xy/sqxy.html");
                    }
                }).show();

            }
        });
        check_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(SubmitFinishActivity.this,"check_progress");
                SubmitFinishActivity.this.startProgressActivity();
            }
        });
        check_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitFinishActivity.this.startGoldsReportActivity();
            }
        });

    }
    private void startGoldsReportActivity() {
        Intent intent = new Intent(this, GoldsReportActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Sends the deal_id read in initData, with deal_id_type 0, as extras.
     */
    private void startProgressActivity() {
        Intent intent = new Intent(this, ProgressActivity.class);
        intent.putExtra("deal_id", deal_id);
        intent.putExtra("deal_id_type", 0);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    private void startWebView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * The spinner is shown only when Util.checkNetwork passes, but the request is issued either
     * way, and both callbacks call hideLoading.
     */
    private void execute(String borrow_amount) {
        if (Util.checkNetwork(SubmitFinishActivity.this)) {
            showLoading();
        }

        MateImpl mateImpl = new MateImpl();
        mateImpl.bind(this, borrow_amount, new DataCallBack() {
            @Override
            public void onSuccess(Object model) {
                hideLoading();
                // On success the result is cast to MateModel. When isDispose_results is true, this
                // screen finishes after launching MateActivity, so Back does not return here.
                // Otherwise a toast says no suitable platform was found.
                mateModel = (MateModel) model;
                if (mateModel.isDispose_results()) {
                    Intent intent = new Intent(SubmitFinishActivity.this, MateActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("mateModel",mateModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    SubmitFinishActivity.this.finish();
                    SubmitFinishActivity.this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else
                    ToastUtil.makeText("抱歉，暂时未能为您找到合适您的平台", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                ToastUtil.makeText("请求出错！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
