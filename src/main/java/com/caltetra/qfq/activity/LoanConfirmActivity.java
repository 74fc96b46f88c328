/*
 * Shows the terms of a loan before it is submitted and then submits it. onCreate reads the amount,
 * percentages and period from the launching intent, and countCost and countBenXi turn them into
 * the monthly repayment, the fees and the net amount paid out. Tapping next needs the agreement
 * box to be ticked and then opens a confirmation dialog. Confirming calls saveLoanDraft; on
 * success the model goes through saveTongduninfo when the server flag is 1, then to
 * startSubmitFinishActivity, and on failure to startLoanFailureActivity. Both screen exits call
 * finish, so back does not return here.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.SaveLoanDraftImpl;
import com.caltetra.qfq.interfacesimplements.SaveTongdunImpl;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.utils.common.DecimalCalculate;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class LoanConfirmActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TestLoanActivity";
    private TextView mNext,reach_date;
    private TextView mManageFeeMonthlyTv;
    private TextView mRefundMonthly, mPrincipalAndInterestMonthly;
    private CheckBox mCheckboxAgreeAgreement;
    /**
     * Percentage of the amount charged as a service fee. onCreate replaces the "0" default with
     * the intent extra, which is null when the extra is missing; the same holds for mManageFee.
     */
    private String mServicesFee = "0";
    private String mManageFee = "0";
    /**
     * Net amount paid out: the gross amount minus the service fee, set only by countCost and sent
     * with the draft.
     */
    private String mLoanMoney = "0";
    private String mAgreementMoney = "0";
    private double mServicesFeeMoney;
    private TextView mReachServiceTip;
    private TextView tv_loanMoney;
    private ImageView manage_fee_mark;
    private TextView tv_agreementMoney;
    private TextView tv_no_loan;
    /**
     * Unrounded result of countBenXi, rounded only when it is shown.
     */
    private double benxi; //每月还款额
    private String borrow_money_limit;//所选期数(月)
    private String use_type;
    private int loan_type_id;
    private String yearRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_loan_confirm);
        baseInitView();
        setBackClick();
        mManageFeeMonthlyTv = (TextView) findViewById(R.id.tv_manage_fee_monthly);
        mRefundMonthly = (TextView) findViewById(R.id.tv_refund_monthly);
        mReachServiceTip = (TextView) findViewById(R.id.reach_service_tip);
        tv_agreementMoney = (TextView) findViewById(R.id.tv_agreementMoney);
        manage_fee_mark = (ImageView) findViewById(R.id.manage_fee_mark);
        reach_date = (TextView) findViewById(R.id.reach_date);
        tv_no_loan = (TextView) findViewById(R.id.tv_no_loan);
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mNext = (TextView) findViewById(R.id.next);
        tv_loanMoney = (TextView) findViewById(R.id.tv_loanMoney);
        mPrincipalAndInterestMonthly = (TextView) findViewById(R.id.tv_principal_and_interest_monthly);

        // Any missing extra stays null. countCost then stops at the first failed parse, views
        // set after that point keep their layout text and the submit button is disabled.
        mAgreementMoney = getIntent().getStringExtra("mAgreementMoney");
        mServicesFee = getIntent().getStringExtra("mServicesFee");
        yearRate = getIntent().getStringExtra("yearRate");
        use_type = getIntent().getStringExtra("use_type");
        mManageFee = getIntent().getStringExtra("mManageFee");
        borrow_money_limit = getIntent().getStringExtra("borrow_money_limit");
        // -1 when the extra is absent; the value is sent with the draft and copied into the
        // model's typeId.
        loan_type_id = getIntent().getIntExtra("loan_type_id", -1);

        tv_loanMoney.setText(mAgreementMoney);
        tv_agreementMoney.setText(mAgreementMoney);
        // This must run before any submit, because it sets mServicesFeeMoney and mLoanMoney. If
        // parsing fails, the submit button is disabled.
        countCost(borrow_money_limit, mAgreementMoney);

        mNext.setOnClickListener(this);
        manage_fee_mark.setOnClickListener(this);
        tv_no_loan.setOnClickListener(this);

        // Shown on every creation with the service fee percentage; both callbacks are empty, so
        // the dialog only informs. Tapping manage_fee_mark shows it again.
        DialogUtil.showLongDialog4(this, mServicesFee, new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void saveLoanDraft() {
        // Blocks repeated submits while the request is pending; both callbacks make the button
        // clickable again.
        mNext.setClickable(false);
        // The loader is shown only when a network is present, but both callbacks call hideLoading
        // regardless.
        if (Util.checkNetwork(this)) {
            showLoading();
        }

        SaveLoanDraftImpl saveLoanDraftImpl = new SaveLoanDraftImpl();
        // Sends the stored deal_temp_id, which is "" when absent, the net mLoanMoney and the gross
        // mAgreementMoney together.
        saveLoanDraftImpl.saveLoanDraft(LoanConfirmActivity.this,
                PreferenceUtils.getString(this, "deal_temp_id", ""),
                use_type, mLoanMoney, mAgreementMoney, yearRate,borrow_money_limit, "633000000", loan_type_id,new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        // Any exception is printed and swallowed, including a failed cast and a
                        // deal id that saveTongduninfo cannot parse, because that method runs
                        // inside this try. The user then stays on this screen with the button
                        // enabled.
                        try {
                            SaveDetailInfoModel model = (SaveDetailInfoModel) o;
                            // Any value other than 1 goes straight to the finish screen.
                            if (model.getTongdun_is_open() == 1) {//0不开启同盾 1开启同盾
                                saveTongduninfo(model);
                            } else {
                                startSubmitFinishActivity(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mNext.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(String failMessage) {
                        hideLoading();
                        mNext.setClickable(true);
                        startLoanFailureActivity(failMessage);
                    }
                });
    }

    private void saveTongduninfo(final SaveDetailInfoModel model) {
        if (Util.checkNetwork(LoanConfirmActivity.this)) {
            showLoading();
        }
        LogUtil.e(TAG, "提交同盾信息");
        // The FMAgent SDK returns a blackBox string for this device, which is sent with the deal
        // id.
        String blackBox = FMAgent.onEvent(this);
        LogUtil.e(TAG, "blackBox:" + blackBox);

        // The finish screen shows the gross amount, so it replaces whatever amount the server
        // returned.
        model.setBorrow_amount(mAgreementMoney);

        int deal_id = Integer.parseInt(model.getDeal_id());
        SaveTongdunImpl saveTongdunImpl = new SaveTongdunImpl();
        saveTongdunImpl.saveTongdunInfo(LoanConfirmActivity.this, deal_id, blackBox, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                LogUtil.e(TAG, "同盾提交成功");
                startSubmitFinishActivity(model);
            }

            // Only a toast appears; the screen stays open and the finish screen is not reached.
            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(LoanConfirmActivity.this, message, Toast.LENGTH_SHORT).show();
                hideLoading();
                LogUtil.e(TAG, "同盾提交失败");
            }
        });
    }

    private void startLoanFailureActivity(String failInfo) {
        Intent intent = new Intent(LoanConfirmActivity.this, LoanFailureActivity.class);
        // LoanFailureActivity splits this text on spaces to find referrer fields.
        intent.putExtra("fail_info", failInfo);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 启动提交完成界面
     *
     * @param model 借款信息
     */
    private void startSubmitFinishActivity(SaveDetailInfoModel model) {

        model.setBorrow_amount(mAgreementMoney);

        // Sent before the finish screen opens, so the home screen refreshes with the new loan.
        sendBroadcast();
        Intent intent = new Intent(LoanConfirmActivity.this, SubmitFinishActivity.class);
        Bundle bundle = new Bundle();
        // The loan type rides along in the serialized model for the finish screen.
        model.typeId = loan_type_id;
        bundle.putSerializable("SaveDetailInfoModel", model);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 发送广播，强制刷新首页
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 计算借款费用
     *
     * @param periodLong 借款期数(月)
     * @param loanMoney  借款金额
     */
    private void countCost(String periodLong, String loanMoney) {
        // loanMoney is the gross mAgreementMoney, so amount and mAgreementMoney hold the same
        // value here.
        try {

            // Any unparsable input aborts the remaining steps and disables the submit button.
            // Views already set keep their values.
            int borrowTime = Integer.parseInt(periodLong);
            double amount = Double.parseDouble(loanMoney);
            countBenXi(borrowTime, (double) amount, Float.parseFloat(yearRate));
            // For example, 10000 with mServicesFee 3 gives a service fee of 300.
            mServicesFeeMoney = amount * Float.parseFloat(mServicesFee) / 100;
            mReachServiceTip.setText("" + Util.retain2Decimals(mServicesFeeMoney));
            mReachServiceTip.setText("" + Util.retain2Decimals(mServicesFeeMoney));
            // Continuing the example, 10000 − 300 gives 9700 as the net amount, rounded by
            // Util.retain2Decimals.
            mLoanMoney = Util.retain2Decimals((Double.parseDouble(mAgreementMoney) - mServicesFeeMoney));
            if (!TextUtils.isEmpty(mManageFee)) {
                // Writes the same value countBenXi already put in this view, or "0.00" when the
                // fee percentage is empty.
                double mManageFeeMoney = Double.parseDouble(mAgreementMoney) * Double.parseDouble(mManageFee) / 100;
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(mManageFeeMoney));
            } else {
                mManageFeeMonthlyTv.setText("0.00");
            }

            // Shows the period with a months suffix, e.g. "12个月".
            reach_date.setText(periodLong + "个月");

        } catch (Exception e) {
            e.printStackTrace();
            // Without the costs there is nothing right to submit.
            mNext.setEnabled(false);
        }

    }

    /**
     * 本息计算
     */
    private void countBenXi(int borrowTime, double amount, float yearRate) {
        // This is the equal-installment formula P·r·(1+r)^n / ((1+r)^n − 1), with r as the monthly
        // rate. For example, 12000 at 12 over 12 months gives r = 0.01, pow ≈ 1.126825 and about
        // 1066.19 a month. A zero rate gives the amount divided by the period. A zero period gives
        // division by zero.
        double r = yearRate / 100f / 12f;
        double n = borrowTime;
        double pow = Math.pow((1 + r), n);
        double dem = pow - 1;
        double num = amount * r * pow;

        benxi = r == 0 ? amount / n : num / dem;
        LogUtil.i("benxi", benxi + "");
        // The monthly management fee is a percentage of the amount. For example, 12000 at 0.5
        // gives 60.00. An empty mManageFee counts as zero.
        double mManageFeeMoney = TextUtils.isEmpty(mManageFee) ? 0 : amount * Double.parseDouble(mManageFee) / 100;
        mManageFeeMonthlyTv.setText(Util.retain2Decimals(mManageFeeMoney));
        // The total is summed from the two rounded figures, so the shown total equals the sum of
        // the shown parts: 1066.19 + 60.00 gives 1126.19.
        String benxis = Util.retain2Decimals(benxi);
        String manageMoneyStr = Util.retain2Decimals(mManageFeeMoney);
        double totalMoney = Double.parseDouble(benxis) + Double.parseDouble(manageMoneyStr);
        String totalStr = Util.retain2Decimals(totalMoney);
        LogUtil.d("DragonLoanConfirmActivity", "benxi" + benxi);
        mRefundMonthly.setText(totalStr);
        mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
    }

    @Override
    public void onClick(View v) {
        // Only three views are registered: next, manage_fee_mark and tv_no_loan.
        if (v.getId() == R.id.next) {
            if (mCheckboxAgreeAgreement.isChecked()) {
                showLoanConfirmDialog();
            } else {
                ToastUtil.makeText(LoanConfirmActivity.this,
                        this.getResources().getString(R.string.text_agree_loan_protocol_tip), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.manage_fee_mark) {
            DialogUtil.showLongDialog4(this, mServicesFee, new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            // The remaining view, tv_no_loan, closes the screen without submitting.
            finish();
        }
    }

    private void showLoanConfirmDialog() {

        // The dialog gets the gross amount, the period and the rounded service fee; only confirm
        // leads to submission.
        DialogUtil.showLongDragon(LoanConfirmActivity.this, mAgreementMoney, borrow_money_limit, "80",
                DecimalCalculate.two(DecimalCalculate.mul(Double.parseDouble(mAgreementMoney), 0.1)),
                DecimalCalculate.two(mServicesFeeMoney),
                mAgreementMoney,
                mAgreementMoney,
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // Records an analytics event before the draft is saved.
                        Util.getEventCount(LoanConfirmActivity.this, "maidian18");
                        saveLoanDraft();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }
}
