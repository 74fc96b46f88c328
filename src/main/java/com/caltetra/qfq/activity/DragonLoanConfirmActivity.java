/*
 * Confirms a loan before it is submitted. From the intent extras it computes the agreement amount,
 * the monthly payment, the service fee and the manage fee, and shows them. Tapping next with the
 * agreement box ticked opens a confirm dialog, and confirm saves the loan draft through
 * SaveLoanDraftImpl. If the response's tongdun flag is 1, FMAgent's blackBox is submitted through
 * SaveTongdunImpl before moving on. Success broadcasts BORROW_SUCCESS and opens
 * SubmitFinishActivity; a draft failure opens LoanFailureActivity.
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

public class DragonLoanConfirmActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TestLoanActivity";
    private TextView tv_loanMoney;
    private TextView mPrincipalAndInterestMonthly;
    private TextView mManageFeeMonthlyTv;
    private TextView mRefundMonthly;
    private TextView mReachServiceTip;
    private CheckBox mCheckboxAgreeAgreement;
    private TextView mNext;
    /**
     * These "0" defaults are overwritten in onCreate by the intent extras, which are null when
     * absent.
     */
    private String mServicesFee = "0";
    private String mManageFee = "0";
    private String mLoanMoney = "0";
    private String mAgreementMoney = "0";
    /**
     * Monthly principal-plus-interest set by countBenXi.
     */
    private double benxi;
    /**
     * Service fee amount set by countCost and later passed into the confirm dialog.
     */
    private double mServicesFeeMoney;
    private String use_type;
    private String yearRate;
    private String borrow_money_limit;
    private int loan_type_id;
    private ImageView manage_fee_mark;

    private TextView tv_agreementMoney;
    private TextView reach_date;
    private TextView tv_no_loan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_dragon_loan_confirm);
        baseInitView();
        setBackClick();
        mManageFeeMonthlyTv = (TextView) findViewById(R.id.tv_manage_fee_monthly);
        mRefundMonthly = (TextView) findViewById(R.id.tv_refund_monthly);
        mReachServiceTip = (TextView) findViewById(R.id.reach_service_tip);
        tv_agreementMoney = findViewById(R.id.tv_agreementMoney);
        manage_fee_mark = findViewById(R.id.manage_fee_mark);
        reach_date = findViewById(R.id.reach_date);
        tv_no_loan = findViewById(R.id.tv_no_loan);

        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mNext = (TextView) findViewById(R.id.next);
        tv_loanMoney = (TextView) findViewById(R.id.tv_loanMoney);
        mPrincipalAndInterestMonthly = (TextView) findViewById(R.id.tv_principal_and_interest_monthly);
        mLoanMoney = getIntent().getStringExtra("mLoanMoney");
        mAgreementMoney = getIntent().getStringExtra("mAgreementMoney");
        mServicesFee = getIntent().getStringExtra("mServicesFee");
        yearRate = getIntent().getStringExtra("yearRate");
        use_type = getIntent().getStringExtra("use_type");
        mManageFee = getIntent().getStringExtra("mManageFee");
        borrow_money_limit = getIntent().getStringExtra("borrow_money_limit");
        loan_type_id = getIntent().getIntExtra("loan_type_id", -1);

        tv_loanMoney.setText(mLoanMoney);
        // Shows the raw fee percent at first; countCost replaces it with the computed amount
        // unless it throws first.
        mReachServiceTip.setText(mServicesFee);
        // Replaces the passed-in agreement amount: loan / (1 - fee / 100). For example, loan
        // "9000" and fee "10" give 9000 / 0.9 = 10000. Null or non-numeric extras make parseDouble
        // or parseFloat throw here, and onCreate does not catch it.
        mAgreementMoney = DecimalCalculate.two(DecimalCalculate.div(Double.parseDouble(mLoanMoney), (1 - (Float.parseFloat(mServicesFee) / 100f))));
        tv_agreementMoney.setText(mAgreementMoney);
        countCost(borrow_money_limit, mAgreementMoney);

        mNext.setOnClickListener(this);
        manage_fee_mark.setOnClickListener(this);
        tv_no_loan.setOnClickListener(this);
    }

    private void saveLoanDraft() {
        // Blocks repeated taps while the request is in flight. Success re-enables the button in
        // finally, and failure re-enables it in onFailure.
        mNext.setClickable(false);
        // 如果不走同盾，则直接跳转到提交完成界面
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // Falls back to "" when no draft id has been stored.
        String tempId = PreferenceUtils.getString(this, "deal_temp_id", "");

        new SaveLoanDraftImpl().saveLoanDraft(this, tempId, use_type, mLoanMoney, mAgreementMoney,
                yearRate, borrow_money_limit, "633000000", loan_type_id, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoading();
                        try {
                            SaveDetailInfoModel model = (SaveDetailInfoModel) data;

                            // Exceptions here, including a non-numeric deal id parsed in
                            // saveTongduninfo, are printed and swallowed, and the user stays on
                            // this screen.
                            if (model.getTongdun_is_open() == 1) {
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
                    public void onFailure(String msg) {
                        hideLoading();
                        // 提交失败
                        mNext.setClickable(true);
                        startLoanFailureActivity(msg);

                    }
                });

    }

    /**
     * 提交同盾信息
     */
    private void saveTongduninfo(final SaveDetailInfoModel model) {
        if (Util.checkNetwork(this)) {
            showLoading();
        }

        LogUtil.e(TAG, "提交同盾信息");
        String blackBox = FMAgent.onEvent(this);
        LogUtil.e(TAG, "blackBox:" + blackBox);
        model.setBorrow_amount(mAgreementMoney);
        // Integer.parseInt throws NumberFormatException for a non-integer deal id, before any
        // request is sent.
        int deal_id = Integer.parseInt(model.getDeal_id());
        new SaveTongdunImpl().saveTongdunInfo(this,  deal_id, blackBox, new DataCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                LogUtil.e(TAG, "同盾提交成功");

                startSubmitFinishActivity(model);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user stays here after the toast; no failure screen is opened.
                ToastUtil.makeText(DragonLoanConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
                hideLoading();
                LogUtil.e(TAG, "同盾提交失败");
            }
        });
    }

    /**
     * 提交失败页面
     */
    private void startLoanFailureActivity(String msg) {
        Intent intent = new Intent(this, LoanFailureActivity.class);
        intent.putExtra("fail_info", msg);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

    }

    /**
     * 提交完成界面
     */
    private void startSubmitFinishActivity(SaveDetailInfoModel model) {
        // The borrow amount and loan type id are set before the model is serialized under the
        // "SaveDetailInfoModel" key, and the broadcast goes out before the next screen starts.
        model.setBorrow_amount(mAgreementMoney);
        sendBroadcast();
        Intent intent = new Intent(this, SubmitFinishActivity.class);
        Bundle bundle = new Bundle();
        model.typeId = loan_type_id;
        bundle.putSerializable("SaveDetailInfoModel", model);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

    }

    /**
     * 发送home广播，借款成功更新个人首页
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 计算等额本息
     *
     * @param borrow_money_limit
     */

    private void countCost(String borrow_money_limit, String agreementMoney) {
        try {
            // Any parse failure jumps to the catch, which only prints the error and leaves the
            // fields updated so far as they are.
            int loanTimeLimit = Integer.parseInt(borrow_money_limit);
            //贷款总额
            double loanMoney = Double.parseDouble(agreementMoney);
            //每期本息 benxi = money * rate/12/100 * pow(1+rate/12/100,count)/(pow(1+rate/12/100,count)-1);
            countBenXi(loanTimeLimit, loanMoney, Float.parseFloat(yearRate));

            // For example, 10000 at a 10 percent service fee gives 1000.
            mServicesFeeMoney = loanMoney * Float.parseFloat(mServicesFee) / 100;


            String services_two = Util.retain2Decimals(mServicesFeeMoney);

            mReachServiceTip.setText(services_two + "");
            if (!TextUtils.isEmpty(mManageFee)) {
                // Recomputes the manage fee countBenXi already wrote; both use the agreement
                // amount, so the value is the same.
                double tmp = Double.parseDouble(mAgreementMoney) * Double.parseDouble(mManageFee) / 100;
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(tmp));

            } else {
                mManageFeeMonthlyTv.setText("0.00");
            }

            reach_date.setText(borrow_money_limit + "个月");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 计算每期本息
     *
     * @param limit     期数
     * @param thema     贷款总额
     * @param yearValue 年利率
     */
    private void countBenXi(int limit, double thema, float yearValue) {
        //月利率
        double month = yearValue / 100f / 12;
        //每期总还款额  thema*month*Math.pow((1+month),limit)/(Math.pow((1+month),limit)-1);
        benxi = month == 0 ? thema / limit : thema * month * Math.pow((1 + month), limit) / (Math.pow((1 + month), limit) - 1);

        LogUtil.i("benxi", "" + benxi);
        double tmp = TextUtils.isEmpty(mManageFee) ? 0 : thema * Double.parseDouble(mManageFee) / 100;
        mManageFeeMonthlyTv.setText(Util.retain2Decimals(tmp));
        String mls = Util.retain2Decimals(benxi);
        String format = Util.retain2Decimals(tmp);
        // Each part is rounded before they are added, so the total matches the sum of the shown
        // values. For example, 888.49 + 30.00 = 918.49 for a manage fee of 0.3 on 10000.
        String total_repayment = Util.retain2Decimals(Double.parseDouble(mls) + Double.parseDouble(format));
        LogUtil.d("DragonLoanConfirmActivity", "benxi" + benxi);
        mRefundMonthly.setText(total_repayment);
        mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) { // 借钱
            // The agreement checkbox must be ticked before the confirm dialog opens; otherwise
            // only a tip toast is shown.
            if (mCheckboxAgreeAgreement.isChecked()) { //勾选协议点击借钱
                showLoanConfirmDialog();
            } else { //没有勾选协议
                ToastUtil.makeText(this, getResources().getString(R.string.text_agree_loan_protocol_tip), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.manage_fee_mark) {
            // Shows the service fee percent; both callbacks are empty, so nothing follows either
            // choice.
            DialogUtil.showLongDialog4(this, mServicesFee, new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancel() {

                }
            });
        } else {

            // The remaining view registered with this listener is tv_no_loan, which closes the
            // screen.
            finish();
        }

    }

    private void showLoanConfirmDialog() {
            // Only confirm continues: it records the "maidian18" event and then saves the draft.
            // Cancel does nothing.
            DialogUtil.showLongDragon2(this,mAgreementMoney, borrow_money_limit, "80", DecimalCalculate.two(DecimalCalculate.mul(Double.parseDouble(mAgreementMoney), 0.1)), DecimalCalculate.two(mServicesFeeMoney - DecimalCalculate.mul(Double.parseDouble(mAgreementMoney), 0.1) - 80), mAgreementMoney, mLoanMoney, new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    Util.getEventCount(DragonLoanConfirmActivity.this,"maidian18");
                    saveLoanDraft();
                }

                @Override
                public void cancel() {

                }
            });
    }
}
