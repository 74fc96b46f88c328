/*
 * Drives a loan request screen: the user picks a repayment term and drags an amount bar, and the
 * screen shows the monthly instalment, fees and net amount before submitting. Sticky EventBus
 * events supply the user model and loan type, and getLoanFee then loads the fee config. That
 * config builds the term buttons, and picking a term calls getManageFeeDetail, which reloads the
 * rates and resets the bar. Submitting runs in order: the use-type and agreement checks, the
 * membership-fee check, a confirm dialog, saving the draft, an optional FMAgent step, and finally
 * a result screen that replaces this activity. The shared mutable fields hold the rates and
 * amounts that every step reads.
 */
package com.caltetra.qfq.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.bumptech.glide.Glide;
import com.fenvito.melo.http.interfaces.HttpCallback;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.ManageFeeDialogRecyclerAdapter;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.ChangeDataBarCallBack;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.interfacesimplements.GetLoanFeeImpl;
import com.caltetra.qfq.interfacesimplements.ManageFeeDetailListImpl;
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.interfacesimplements.SaveLoanDraftImpl;
import com.caltetra.qfq.interfacesimplements.SaveTongdunImpl;
import com.caltetra.qfq.interfacesimplements.processers.GoldsMembershipFeeProcesser;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.LoanFeeModel;
import com.caltetra.qfq.model.ManageFeeDetailModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.utils.common.AnimationUtils;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PopupWindowUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.DragableBar;
import com.caltetra.qfq.view.MyViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click and checkbox listener, so onClick and onCheckedChanged both dispatch on
 * the view id or checked state.
 */
public class LongIncreaseLimitLoanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mBankcardLinear;
    //借款协议
    private TextView mAgreementXssd;

    private TextView mAskTip;//咨询费显示
    private TextView mReachServiceTip;//触达服务费显示
    private TextView mMinLimit;//最小金额
    private TextView mMaxLimit;//最大金额
    private LinearLayout mLoanUseLly;//借款用途
    private TextView mLoanUseTv;
    private CheckBox mCheckboxAgreeAgreement;
    private TextView mNext;
    private UserModel mUserModel;//用户信息
    private ImageView mFeeMark;//手续费图标
    private ImageView mManageFeeMark;//管理费提示
    private TextView mRateMonthlyTv;//月利率
    /**
     * Rate rows for the current user level, one per term. initLoanMonth fills it and initRate
     * searches it by term.
     */
    List<LoanFeeModel.DealLoanTypeUserlevelListBean.RepayTimeLevelDetailListBean> repayTimeLevelDetailListBean;

    private LinearLayout refund_monthly_linear;//还款信息整体布局
    private LinearLayout refund_detail_linear;//还款信息详细布局按钮
    private TextView mManageFeeMonthlyTv;//月管理费

    /**
     * Agreement (gross) amount as a string. The bar's end callback sets it, and saveLoanDraft
     * overwrites it with the quota before sending.
     */
    private String mAgreementMoney = "0";
    /**
     * Net amount after guarantee and service fees are deducted, as computed by countDemandAmount.
     * It is sent with the draft as the loan money.
     */
    private String mLoanMoney = "0";
    private int loan_type_id;//贷款品类ID
    private int user_level_id;//用户等级ID
    /**
     * Currently selected term in months, kept as a string. countCost and getManageFeeDetail parse
     * it, and it goes into the saved draft.
     */
    private String borrow_money_limit;//借款期限
    /**
     * Set by getBankCardInfo. It decides whether the bank card row opens the card list or the
     * bind-card screen.
     */
    private boolean isBindCard;
    private DragableBar chooseMoneyView;
    private LinearLayout loan_month_linear;
    private TextView mPrincipalAndInterestMonthly;//月还本息
    private TextView mAgreementAmountTv;//申请借款金额 TextView
    private ImageView mImgRefundMonthlySelect;
    /**
     * Step size of the drag bar. setChooseMoneyViewData rounds the bar's maximum down and its
     * minimum up to a multiple of this value.
     */
    private int times = 100;//拖动条，每次拖动的额度
    /**
     * Number of term buttons. The button click handler uses it to reset the style of every child.
     */
    private int loanMonthCount;//可选借款期限
    private LinearLayout mLinearLayout;
    //借款期限布局
    private MyViewGroup mLoanMonthViewGroup;
    /**
     * Number of loan-use entries from the last initLoanUse call. The popup callback loops up to it
     * when mapping the chosen text back to an id.
     */
    private int count;
    /**
     * Manage fee detail map from the server. Only its values are shown, in the manage fee dialog.
     */
    private HashMap<String, String> feeMap;

    private LoanFeeModel loanFeeModel;
    /**
     * All three rate strings are percentages parsed with Float.parseFloat. Their default "0" makes
     * fee deductions zero until initRate replaces them.
     */
    private String mGuaranteesAmt = "0";//初始化担保费率
    private String mServicesFee = "0";
    /**
     * Service fee rate of the matched user level. initRate falls back to it when the term row has
     * no service fee.
     */
    private String mDefaultServicesFee = "0";
    private UserBankCardListModel userBankCardListModel;
    private AuthInfoConfigModel authInfoConfigModel;
    private TextView mAgreementService;
    private LinearLayout loan_lly;
    private TextView mBankcardStatus;
    private ImageView mUpOrDownImg;
    private TextView mAvaliableLimit;
    private ImageView mArrow;
    private ImageView bank_icon;
    private TextView bankcard_name;
    private TextView mDemandAmountTv;
    /**
     * Average manage fee percentage from getManageFeeDetail. It is applied to the amount to get
     * the monthly manage fee.
     */
    private String mManageFee = "0";//管理费
    private String use_type;
    /**
     * Annual rate percentage of the selected term. It stays null until initRate finds a matching
     * row.
     */
    private String yearRate;
    private String mCurrentLoanMonth;
    /**
     * Last computed monthly principal and interest. getManageFeeDetail reuses it to refresh the
     * total repayment without recomputing it.
     */
    private double benxi;
    private static final String TAG = "LoanActivity";
    /**
     * Bar bounds before rounding. Both getLoanFee and getManageFeeDetail set them to 1000 and
     * 3000.
     */
    private float minJ_money = 0;
    private float maxJ_money;
    private TextView mRefundMonthly;
    private TextView mCreditLimit;
    /**
     * True only for the first bar setup, which animates the bar from min to max.
     * getManageFeeDetail clears it so later setups jump straight to max.
     */
    private boolean useAnimation = true;
    /**
     * Share controller whose SSO handler onActivityResult forwards results to.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Bitmap bitmap;


    /**
     * Registration comes after the views exist, because the sticky event handlers run during
     * register. That sets loan_type_id and user_level_id before getLoanFee sends loan_type_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_loan);
        baseInitView();
        initHeader();
        initView();
        EventBusManager.register(this);
        getLoanFee();
    }

    /**
     * The bank card state is reloaded on every resume, so returning from the bind-card or
     * card-list screen refreshes the card row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBankCardInfo();
    }

    /**
     * Unregistering stops the sticky event handlers from touching this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Styles the three-step progress header. The first two steps get a check mark and a smaller
     * 22dp circle, and the third is the current step, drawn larger at 28dp with a stroked
     * background and bigger text.
     */
    private void initHeader() {
        TextView header1_num = (TextView) findViewById(R.id.auth_info_tv_icon1);
        TextView header2_num = (TextView) findViewById(R.id.auth_info_tv_icon2);
        TextView header3_num = (TextView) findViewById(R.id.auth_info_tv_icon3);
        TextView header1_text = (TextView) findViewById(R.id.auth_info_tv_text1);
        TextView header2_text = (TextView) findViewById(R.id.auth_info_tv_text2);
        TextView header3_text = (TextView) findViewById(R.id.auth_info_tv_text3);
        View img1_line1 = findViewById(R.id.auth_info_v_line1_1);
        View img1_line2 = findViewById(R.id.auth_info_v_line1_2);
        View img2_line1 = findViewById(R.id.auth_info_v_line2_1);
        View img2_line2 = findViewById(R.id.auth_info_v_line2_2);
        header1_num.setText("√");
        header2_num.setText("√");
        header3_num.setText("2");
        header1_num.setTextColor(getResources().getColor(R.color.white));
        header2_num.setTextColor(getResources().getColor(R.color.white));
        header3_num.setTextColor(getResources().getColor(R.color.colorTheme));
        header1_num.setBackgroundResource(R.drawable.blue_circle_bg);
        header2_num.setBackgroundResource(R.drawable.blue_circle_bg);
        header3_num.setBackgroundResource(R.drawable.green_stroke_bg);
        header1_num.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        header1_num.getLayoutParams().height = DisplayUtil.dip2px(this, 22);
        header2_num.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        header2_num.getLayoutParams().height = DisplayUtil.dip2px(this, 22);
        header3_num.getLayoutParams().width = DisplayUtil.dip2px(this, 28);
        header3_num.getLayoutParams().height = DisplayUtil.dip2px(this, 28);
        header1_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header2_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header3_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header1_text.setTextColor(getResources().getColor(R.color.colorTheme));
        header2_text.setTextColor(getResources().getColor(R.color.colorTheme));
        header3_text.setTextColor(getResources().getColor(R.color.colorTheme));
        img1_line1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        img1_line2.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        img2_line1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        img2_line2.setBackgroundColor(getResources().getColor(R.color.colorTheme));
    }

    /**
     * Binds the views and wires the click listeners. Data-driven content such as terms, amounts
     * and loan uses is filled later by the network callbacks.
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.take_money_now));
        setBackClick();
        Util.getEventCount(this, "initView");
        mBankcardStatus = (TextView) findViewById(R.id.bankcard_status);
        mAgreementXssd = (TextView) findViewById(R.id.agreement_xssd);
        mAgreementService = (TextView) findViewById(R.id.agreement_service);
        bankcard_name = (TextView) findViewById(R.id.bankcard_name);
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        mArrow = (ImageView) findViewById(R.id.arrow);
        mBankcardLinear = (LinearLayout) findViewById(R.id.bankcard_linear);
        mBankcardLinear.setOnClickListener(this);
        mCreditLimit = (TextView) findViewById(R.id.credit_limit);
        mAvaliableLimit = (TextView) findViewById(R.id.avaliable_limit);
        mDemandAmountTv = (TextView) findViewById(R.id.tv_demand_amount);
        mAgreementAmountTv = (TextView) findViewById(R.id.tv_agreement_amount);//协议金额
        chooseMoneyView = (DragableBar) findViewById(R.id.choose_money_view);
        mPrincipalAndInterestMonthly = (TextView) findViewById(R.id.tv_principal_and_interest_monthly);
        mRefundMonthly = (TextView) findViewById(R.id.tv_refund_monthly);
        mManageFeeMonthlyTv = (TextView) findViewById(R.id.tv_manage_fee_monthly);
        mMinLimit = (TextView) findViewById(R.id.min_limit);
        mMaxLimit = (TextView) findViewById(R.id.max_limit);
        refund_detail_linear = (LinearLayout) findViewById(R.id.refund_detail_linear);
        refund_monthly_linear = (LinearLayout) findViewById(R.id.refund_monthly_linear);
        loan_lly = (LinearLayout) findViewById(R.id.loan_lly);
        // The loan area's visibility change is animated through AnimationUtils.
        AnimationUtils.nativeVisableOrGoneAnim(loan_lly);
        mAskTip = (TextView) findViewById(R.id.ask_tip);
        mFeeMark = (ImageView) findViewById(R.id.fee_mark);
        mManageFeeMark = (ImageView) findViewById(R.id.manage_fee_mark);
        mReachServiceTip = (TextView) findViewById(R.id.reach_service_tip);
        mUpOrDownImg = (ImageView) findViewById(R.id.up_or_down_img);
        mImgRefundMonthlySelect = (ImageView) findViewById(R.id.img_refund_monthly_select);
        mRateMonthlyTv = (TextView) findViewById(R.id.tv_rateMonthly);
        mLoanMonthViewGroup = (MyViewGroup) findViewById(R.id.loan_month_viewgroup);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        loan_month_linear = (LinearLayout) findViewById(R.id.loan_month_linear);
        mLoanUseLly = (LinearLayout) findViewById(R.id.lly_loan_use);//借款用途
        mLoanUseLly.setOnClickListener(this);
        mLoanUseTv = (TextView) findViewById(R.id.tv_loan_use);//借款用途
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mNext = (TextView) findViewById(R.id.next);//下一步

        // The repayment detail section starts expanded. The refund_monthly_linear click toggles
        // this selected state together with the detail visibility.
        mImgRefundMonthlySelect.setSelected(true);//默认显示还款信息
        mAgreementXssd.setOnClickListener(this);//借款协议
        mAgreementService.setOnClickListener(this);
        mFeeMark.setOnClickListener(this);//手续费提示
        mManageFeeMark.setOnClickListener(this);//管理费提示
        mCheckboxAgreeAgreement.setOnCheckedChangeListener(this);
        refund_monthly_linear.setOnClickListener(this);
        mUpOrDownImg.setSelected(false);
        mNext.setOnClickListener(this);
    }

    /**
     * Sticky handler for the user model. The loan type comes from preferences first, and falls
     * back to the model's deal loan type when no preference is stored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        if (null != mUserModel) {
            // If the user model has not arrived, loan_type_id stays 0 and user_level_id stays 0
            // for the later requests.
            loan_type_id = PreferenceUtils.getInt(this, "loan_type_id_preference", mUserModel.getDeal_loan_type_id());
            user_level_id = mUserModel.getUser_info().getUser_level_id();
        }
    }

    /**
     * Same overloaded name but a different event type, so EventBus routes the auth config event
     * here separately.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }

    /**
     * 提示可用额度不足，确认或取消后关闭页面
     */
    private void checkUsableQuota() {
        String tip = getResources().getString(R.string.text_lack_of_balance_tip);
        DialogUtil.showDefaultDialog(this, getResources().getString(R.string.bind_creditcard_real_name_tips_title),
                tip, null,
                getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                }).show();
    }

    /**
     * Recomputes the repayment block for a term and agreement amount. The guarantee tip is amount
     * times the guarantee rate over 100, so 3000 at 15 gives 450, and the service tip is computed
     * the same way. Any parse failure, such as a null yearRate, is caught and printed, and the fee
     * texts keep their old values.
     */
    private void countCost(String loanTime, String money) {
        try {
            int month = Integer.parseInt(loanTime);
            double amount = Double.parseDouble(money);
            countBenXi(month, amount, Float.parseFloat(yearRate));

            double askTip = amount * Float.parseFloat(mGuaranteesAmt) / 100;
            double reachServiceTip = amount * Float.parseFloat(mServicesFee) / 100;
            mAskTip.setText(Util.retain2Decimals(askTip) + "");
            mReachServiceTip.setText(Util.retain2Decimals(reachServiceTip) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equal-instalment formula: P*r*(1+r)^n / ((1+r)^n - 1), with r the annual rate over 1200. For
     * example, 3000 at 12% over 12 months gives r=0.01, (1.01)^12≈1.1268, and about 266.55 per
     * month. At 0% the division would be 0/0, so that case uses amount/n instead, giving 250 for
     * 3000 over 12.
     */
    private void countBenXi(int loanMonth, double amount, float yearRate) {
        double monthlyRate = yearRate / 100 / 12;//月利率
        double molecule = amount * monthlyRate;//分子
        try {
            benxi = monthlyRate == 0 ? amount / loanMonth : molecule * Math.pow(1 + monthlyRate, loanMonth) / (Math.pow(1 + monthlyRate, loanMonth) - 1);
            LogUtil.i("benxi", benxi + "");
            // The manage fee is a flat share of the amount each month. With mManageFee 0.5, 3000
            // gives 15, which is added to the instalment for the total monthly repayment.
            double manageFee = amount * Double.parseDouble(mManageFee) / 100;
            mManageFeeMonthlyTv.setText(Util.retain2Decimals(manageFee));
            String benxiFen = Util.retain2Decimals(benxi);
            String manageFeeFen = Util.retain2Decimals(manageFee);
            // Both parts are rounded before they are summed, so the total matches the two rounded
            // figures on screen, such as 266.55 + 15.00 = 281.55.
            double value = Double.parseDouble(benxiFen) + Double.parseDouble(manageFeeFen);
            mRefundMonthly.setText(Util.retain2Decimals(value));
            mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
            // The monthly rate is shown as a percentage, so r=0.01 displays as 1 with the decimals
            // Util.retain2Decimals gives.
            mRateMonthlyTv.setText(getResources().getString(R.string.rate_monthly) + Util.retain2Decimals(monthlyRate*100) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 弹窗选择借款用途
     *
     * @param mLoanUseTv
     */
    private void setDataByPopupWindow(final TextView mLoanUseTv, List<String> listLoanUse) {
        // The popup receives the display list with "借款" stripped. The confirm callback gets back
        // the chosen display string.
        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_loan, listLoanUse, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object data) {
                mLoanUseTv.setText(data.toString());
                // Maps the display text back to an id by substring match on the full names. Each
                // display text is a prefix of its name, so a match is found. If several names
                // contain it, the last one in the list wins.
                for (int i = 0; i < count; i++) {
                    if (loanFeeModel.getLoan_use_list().get(i).getName().contains(data.toString())) {
                        use_type = loanFeeModel.getLoan_use_list().get(i).getId();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the id of the clicked view. Every listener set in initView lands here.
        switch (v.getId()) {
            case R.id.agreement://借款协议
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "借款协议");
                intent.putExtra("url", Const.XSSD_LOAN_PROTOCOL_URL);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.agreement_service://中介服务协议
                jumpWeb("中介服务协议", "https://agent.lender.example/resource/xy/wljk.html");
                break;
            case R.id.agreement_xssd://借款协议
                jumpWeb("借款协议", "https://agent.lender.example/resource/xy/jkxy.html");
                break;
            case R.id.bankcard_linear://银行卡
                Util.getEventCount(this, "bankcard_linear");
                // Once a card is bound the row opens the card list, otherwise it opens card
                // binding. onResume then refreshes isBindCard on return.
                if (isBindCard) {
                    intent = new Intent(this, BankCardListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else {
                    intent = new Intent(this, BindBankCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }
                break;
            case R.id.fee_mark:
                String content = "借款人若按时还款无逾期且没有因违约被要求提前还款的，则在借款人偿还全部应付款项后的3个工作日内平台将以信用奖励方式一次性退还到用户账户";
                DialogUtil.showDefaultDialog(this, "", content, "", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {

                    }
                });
                break;
            case R.id.lly_loan_use://借款用途
                // The list comes from initLoanUse. If the fee config has not loaded yet it is
                // still empty.
                setDataByPopupWindow(mLoanUseTv, loanUseList);
                break;
            case R.id.manage_fee_mark:
                // The current agreement amount is passed so the dialog adapter can show each fee
                // against it. The dialog does nothing if no fee map has arrived.
                showManageFeeDetailDialog(mAgreementMoney, feeMap);
                break;
            case R.id.next://立即借款

                Util.getEventCount(this, "next");

                // Submission gates run in order. A loan use must be set, then the agreement box
                // must be ticked, and only then is the membership fee request sent.
                if (checkUseType()) {
                    if (mCheckboxAgreeAgreement.isChecked()) {
                        checkGoldsMembershipFee();
                    } else {
                        ToastUtil.makeText(this, getResources().getString(R.string.text_agree_loan_protocol_tip), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.refund_monthly_linear:
                if (mImgRefundMonthlySelect.isSelected()) {
                    mImgRefundMonthlySelect.setSelected(false);
                    refund_detail_linear.setVisibility(View.GONE);
                } else {
                    mImgRefundMonthlySelect.setSelected(true);
                    refund_detail_linear.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Opens the in-app web page with the given title and address, using the same slide transition
     * as the other screens.
     */
    private void jumpWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 管理费详情
     *
     * @param money
     * @param map
     */
    private void showManageFeeDetailDialog(String money, HashMap<String, String> map) {
        // Returns early with a null or empty map, so the dialog only appears after
        // getManageFeeDetail has succeeded.
        if (map == null || map.size() == 0) return;
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.manage_fee_detail_dialog_layout, null);
        dialog.setContentView(view);

        View confirm = view.findViewById(R.id.confirm);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.manage_fee_dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> list = new ArrayList<>();
        Collection<String> values = map.values();
        // HashMap values come out in no defined order, so the dialog rows need not follow the
        // server's order.
        list.addAll(values);

        ManageFeeDialogRecyclerAdapter adapter = new ManageFeeDialogRecyclerAdapter(money, list);
        recyclerView.setAdapter(adapter);

        // The dialog can only be closed with its confirm button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //修改宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80% of the screen's shorter side, using the height in landscape. The
        // division happens first, so a width of 1080 gives 108*8 = 864 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = Util.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            params.width = Util.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Shown after the membership fee check passes. It displays the quota from the fee config, and
     * confirming saves the loan draft.
     */
    private void showLoanConfirmDialog() {
        String tip = "恭喜您，您已成功提额";
        String quota = loanFeeModel.getQuota() + "元";
        String content = "您的申请已提交，请注意接听020或0769开头的审核电话。";
        DialogUtil.showLongDialog2(this, "申请成功", tip, quota, content, null, "确认", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Util.getEventCount(LongIncreaseLimitLoanActivity.this, "confirm_loan");

                saveLoanDraft();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Asks before opening the payment web page. It uses the same request code as the direct jump
     * in checkGoldsMembershipFee.
     */
    private void showGoldFeeDialog(final String url) {
        DialogUtil.showDefaultDialog(this, "提示", "即将跳转到支付页面", "取消", "确定", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, GoldsFeePayActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 1111);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 检测银行卡绑定状态
     *
     * @return
     */
    private boolean checkBankStatus() {
        if (userBankCardListModel != null && userBankCardListModel.getBankcard_list().size() <= 0) {
            DialogUtil.showDefaultDialog(this, "", getResources().getString(R.string.text_no_bankcard_tip),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.confirm),
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, BindBankCardActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否填写借款用途
     *
     * @return
     */
    private boolean checkUseType() {
        if (TextUtils.isEmpty(use_type)) {
            ToastUtil.makeText(this, "请选择借款用途", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the loan draft using the quota as the agreement amount, not the amount picked on the
     * bar. The net amount is derived from the quota with the current fee rates.
     */
    private void saveLoanDraft() {
        mAgreementMoney = loanFeeModel.getQuota();
        float countDemandAmount = countDemandAmount(Float.parseFloat(mAgreementMoney));
        mLoanMoney = String.valueOf(countDemandAmount);
        if (Util.checkNetwork(this))
            showLoading();
        // Next is disabled so a second tap cannot send a duplicate draft. Every outcome of the
        // callback turns it back on.
        mNext.setClickable(false);
        String dealTempId = PreferenceUtils.getString(this, "deal_temp_id", "");
        new SaveLoanDraftImpl().saveLoanDraft(this, dealTempId, use_type, mLoanMoney, mAgreementMoney, yearRate, borrow_money_limit, "633000000", loan_type_id, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                try {
                    final SaveDetailInfoModel saveDetailInfoModel = (SaveDetailInfoModel) o;
                    saveDetailInfoModel.setBorrow_amount(mAgreementMoney);
                    // A flag of 1 routes through saveTongduninfo before the result screen. Any
                    // other value goes straight to the result screen.
                    boolean isOpen = saveDetailInfoModel.getTongdun_is_open() == 1;
                    if (isOpen) {
                        saveTongduninfo(saveDetailInfoModel);//同盾信息
                    } else {
                        startSubmitFinishActivity(saveDetailInfoModel, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mNext.setClickable(true);
                }

            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                mNext.setClickable(true);
                // On failure this activity is replaced by the failure screen, which shows the
                // server's error text.
                startLoanFailureActivity(error);
            }
        });
    }

    /**
     * With no match model the next screen is the submit result. With one, the mate screen is
     * opened and receives both models. Both branches overwrite the borrow amount with getXieSi,
     * broadcast, and finish this activity.
     */
    private void startSubmitFinishActivity(SaveDetailInfoModel saveDetailInfoModel, MateModel mateModel) {
        if (mateModel == null) {
            saveDetailInfoModel.setBorrow_amount(loanFeeModel.getXieSi());
            // Tells the home screen, through the shared broadcast action, that a loan was
            // submitted before this screen closes.
            sendBroadcast();
            Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, SubmitFinishActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("SaveDetailInfoModel", saveDetailInfoModel);
            data.putString("source_flag", "LongIncreaseLimitLoanActivity");
            intent.putExtras(data);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        } else {
            saveDetailInfoModel.setBorrow_amount(loanFeeModel.getXieSi());
            sendBroadcast();
            Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, MateActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("SaveDetailInfoModel", saveDetailInfoModel);
            data.putSerializable("mateModel", mateModel);
            intent.putExtras(data);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        }
    }

    /**
     * Takes the string from FMAgent.onEvent and posts it with the draft's deal id, then moves on
     * to the result screen. On failure it only shows a toast, and the user stays on this screen
     * with Next enabled.
     */
    private void saveTongduninfo(final SaveDetailInfoModel saveDetailInfoModel) {
        showLoading();
        LogUtil.e(TAG, "提交同盾信息");
        final String blackBox = FMAgent.onEvent(this);//同盾
        LogUtil.e(TAG, "blackBox:" + blackBox);

        // This borrow amount is replaced again by getXieSi in startSubmitFinishActivity before the
        // next screen sees it.
        saveDetailInfoModel.setBorrow_amount(loanFeeModel.getQuota());
        // The deal id comes back as a string. A non-numeric value throws NumberFormatException
        // here, before any request is sent.
        int deal_id = Integer.parseInt(saveDetailInfoModel.getDeal_id());
        new SaveTongdunImpl().saveTongdunInfo(this, deal_id, blackBox, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                LogUtil.e(TAG, "同盾提交成功");
                startSubmitFinishActivity(saveDetailInfoModel, null);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(LongIncreaseLimitLoanActivity.this, error, Toast.LENGTH_SHORT).show();
                hideLoading();
                LogUtil.e(TAG, "同盾提交失败");
            }
        });
    }

    private void startLoanFailureActivity(String error) {
        Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, LoanFailureActivity.class);
        intent.putExtra("fail_info", error);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Sends the home action with the borrow-success type.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);

        //发送广播
        sendBroadcast(intent);
    }

    /**
     * 可选借款期限布局设置
     */
    private void initLoanMonthViewGroup(final String[] loanMonth) {
        if (loanMonthCount > 0) {
            //循环添加按钮并设置点击事件
            for (int some = 0; some < loanMonthCount; some++) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setText(String.valueOf(loanMonth[some]));
                textView.setTextColor(getResources().getColor(R.color.colorTheme));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                textView.setClickable(true);

                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DisplayUtil.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, unlike the width, which is converted from dp.
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = 6;
                layoutParams.topMargin = 5;
                layoutParams.bottomMargin = 5;

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the selected style on all term buttons first, so only the tapped
                        // one ends up highlighted.
                        for (int i = 0; i < loanMonthCount; i++) {
                            TextView view = (TextView) mLoanMonthViewGroup.getChildAt(i);
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            view.setTextColor(getResources().getColor(R.color.colorTheme));
                        }
                        // The tapped button's position in the group is also its index into the
                        // sorted term array.
                        int position = mLoanMonthViewGroup.indexOfChild(v);
                        TextView view = (TextView) mLoanMonthViewGroup.getChildAt(position);
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        view.setTextColor(getResources().getColor(R.color.white));
                        try {
                            mCurrentLoanMonth = String.valueOf(loanMonth[position]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        borrow_money_limit = mCurrentLoanMonth;
                        getManageFeeDetail(borrow_money_limit, loan_type_id);

                        //借款期限点击埋点
                        Util.getEventCount(LongIncreaseLimitLoanActivity.this, "long_pd_sel");

                    }
                });
                mLoanMonthViewGroup.addView(textView, layoutParams);
            }
            // The first, shortest term is the default. Its rates are loaded right away so the bar
            // and cost figures have a yearRate before any tap.
            borrow_money_limit = String.valueOf(loanMonth[0]);
            initRate(loanMonth[0]);
            TextView textView = (TextView) mLoanMonthViewGroup.getChildAt(0);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            textView.setTextColor(getResources().getColor(R.color.white));
            borrow_money_limit = String.valueOf(loanMonth[0]);
            getManageFeeDetail(borrow_money_limit, loan_type_id);
        }
    }

    /**
     * Finds the rate row whose time equals the term string and copies its annual rate, guarantee
     * rate and service rate. Empty guarantee or service values fall back to the fee config and the
     * user-level default. With no matching row, the previous values are kept.
     */
    private void initRate(String position) {
        if (repayTimeLevelDetailListBean != null && repayTimeLevelDetailListBean.size() > 0) {
            for (int j = 0; j < repayTimeLevelDetailListBean.size(); j++) {
                if (position.equals(repayTimeLevelDetailListBean.get(j).getTime())) {
                    yearRate = repayTimeLevelDetailListBean.get(j).getMaxrate();//年利率
                    mGuaranteesAmt = repayTimeLevelDetailListBean.get(j).getGuarantees_amt();//担保费率
                    mServicesFee = repayTimeLevelDetailListBean.get(j).getServices_fee();//服务费率

                    if (TextUtils.isEmpty(mGuaranteesAmt)) {
                        mGuaranteesAmt = loanFeeModel.getGuarantees_amt();
                    }
                    if (TextUtils.isEmpty(mServicesFee)) {
                        mServicesFee = mDefaultServicesFee;
                    }
                }
            }

        }
    }

    /**
     * 获取用户银行卡信息
     */
    private void getBankCardInfo() {
        // The loading indicator only appears when the network check passes, but hideLoading runs
        // in every callback path.
        if (Util.checkNetwork(this))
            showLoading();
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    userBankCardListModel = (UserBankCardListModel) o;
                    // An empty card list marks the user as unbound. With one or more cards, only
                    // the first card's name and icon are shown.
                    if (userBankCardListModel.getBankcard_list().size() <= 0) {
                        isBindCard = false;
                        mBankcardStatus.setText("未绑卡");
                        bank_icon.setVisibility(View.GONE);
                    } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        isBindCard = true;
                        mBankcardStatus.setText("已绑卡");
                        bank_icon.setVisibility(View.VISIBLE);
                        bankcard_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        // The icon path from the server is relative, so it is prefixed with the
                        // image host before Glide loads it into bank_icon.
                        String imageUrl = Const.IMAGE_HOST + userBankCardListModel.getBankcard_list().get(0).getBankicon();
                        Glide.with(LongIncreaseLimitLoanActivity.this).load(imageUrl).into(bank_icon);

                    }
                } catch (Exception e) {
                    isBindCard = false;
                    mBankcardStatus.setText("未绑卡");
                    bank_icon.setVisibility(View.GONE);
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText(LongIncreaseLimitLoanActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the manage fee average and detail map for a term and loan type, then rebuilds the
     * amount bar without animation. It is called for the default term and for each term tap.
     */
    private void getManageFeeDetail(String loanPeroid, int loanType) {
        if (Util.checkNetwork(this))
            showLoading();
        String phone = PreferenceUtils.getString(this, "user_phone", "");
        // loanPeroid always comes from the sorted integer strings built in initLoanMonth, so
        // Integer.parseInt receives a plain number.
        new ManageFeeDetailListImpl().getManageFeeDetailList(this, phone, Integer.parseInt(loanPeroid), loanType, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // Next is enabled only after a successful fee fetch and disabled on failure, so
                // submitting needs the fees for the selected term.
                mNext.setClickable(true);
                ManageFeeDetailModel model = (ManageFeeDetailModel) o;
                mManageFee = String.valueOf(model.getAvg());
                feeMap = model.getManage_fee_list();
                initRate(borrow_money_limit);
                // This uses the last amount from the bar's end callback, which is "0" until the
                // user releases the bar, so the first fee shown is 0.
                double temp_fee_money = Double.parseDouble(mAgreementMoney) * Double.parseDouble(mManageFee) / 100;
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(temp_fee_money));
                // The last computed benxi is reused here. It is 0 until countBenXi has run once.
                mRefundMonthly.setText(Util.retain2Decimals(benxi + temp_fee_money));
                maxJ_money = 3000;
                minJ_money = 1000;
                // Only the first bar setup, in getLoanFee, animates. This rebuild resets the bar
                // directly to the maximum.
                useAnimation = false;
                setChooseMoneyViewData(maxJ_money, minJ_money);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                mNext.setClickable(false);
                ToastUtil.makeText(LongIncreaseLimitLoanActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the fee config for loan_type_id, which the sticky user event must set first. On
     * success it builds the terms, the credit labels, the loan uses and the bar in that order.
     */
    private void getLoanFee() {
        if (Util.checkNetwork(this))
            showLoading();
        new GetLoanFeeImpl().getLoanFee(this, loan_type_id, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                loanFeeModel = (LoanFeeModel) o;
                try {
                    // The steps share one try block, so an exception at any point skips the rest
                    // of the setup. Examples are no term matching the user level or a null user
                    // model, and the loading indicator is still hidden in finally.
                    initLoanMonth();
                    minJ_money = 1000;
                    maxJ_money = 3000;
                    // mUserModel comes from the sticky event. If it is missing, this throws and
                    // the remaining setup is skipped.
                    mCreditLimit.setText(Util.retain2Decimals(mUserModel.getCredit_quota()) + "元");
                    mAvaliableLimit.setText(Util.retain2Decimals(mUserModel.getUsable_quota()) + "元");
                    initLoanUse(loanFeeModel.getLoan_use_list());
                    //设置可用额度条的数据
                    setChooseMoneyViewData(maxJ_money, minJ_money);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(LongIncreaseLimitLoanActivity.this, error, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    private void execute(String s, final SaveDetailInfoModel saveDetailInfoModel) {
        if (Util.checkNetwork(this))
            showLoading();
        new MateImpl().bind(this, s, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                MateModel model = (MateModel) o;
                startSubmitFinishActivity(saveDetailInfoModel, model);
            }

            @Override
            public void onFailure(String error) {
                startSubmitFinishActivity(saveDetailInfoModel, null);
                hideLoading();
                ToastUtil.makeText("请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Picks the user-level entry whose id string equals user_level_id. That entry's default
     * service fee, comma-separated terms and rate rows are copied, and with duplicate ids the last
     * match wins.
     */
    private void initLoanMonth() {
        String time = "";
        //初始化获取借款期限

        for (int i = 0; i < loanFeeModel.getDeal_loan_type_userlevel_list().size(); i++) {
            if (("" + user_level_id).equals(loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getUser_level_id())) {
                mDefaultServicesFee = loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getServices_fee();
                time = loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getBorrow_time();
                repayTimeLevelDetailListBean = loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getRepay_time_level_detail_list();
            }
        }

        // With no match, time stays empty and split yields one empty string. parseInt then throws,
        // and the caller's catch stops the setup.
        String[] loanTimes = time.split(",");
        List<Integer> temp = new ArrayList<>();
        for (String loanTime : loanTimes) {
            temp.add(Integer.parseInt(loanTime));
        }
        // The terms are sorted as integers so "12,3,6" becomes 3, 6, 12. A string sort would put
        // 12 first. They are then written back over the split array.
        Collections.sort(temp);//排序
        for (int i = 0; i < temp.size(); i++) {
            loanTimes[i] = String.valueOf(temp.get(i));
        }

        loanMonthCount = loanTimes.length;
        initLoanMonthViewGroup(loanTimes);
    }


    private List<String> loanUseList = new ArrayList<>();

    /**
     * Builds the display list of loan uses and preselects the first. An empty list makes get(0)
     * throw, which getLoanFee's catch absorbs.
     */
    private void initLoanUse(List<LoanFeeModel.LoanUseListBean> bean) {
        count = bean.size();//获取借款用途的个数
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String loanUse = bean.get(i).getName();
                //去掉借款两个字
                if (loanUse.contains("借款")) {
                    loanUse = loanUse.substring(0, loanUse.indexOf("借"));
                }
                loanUseList.add(loanUse);
            }
        }
        mLoanUseTv.setText(loanUseList.get(0));
        // Defaults use_type to the first entry's id, so checkUseType passes without the user
        // opening the popup.
        use_type = loanFeeModel.getLoan_use_list().get(0).getId();
    }

    private float countUsableQuota(float amount, String guarantees, String service) {
        if (TextUtils.isEmpty(guarantees)) {
            guarantees = "15";
        }
        if (TextUtils.isEmpty(service)) {
            service = "5";
        }
        float guaranteesAmt = Float.parseFloat(guarantees);
        float servicesFee = Float.parseFloat(service);

        float usableQuota = amount * (1 - servicesFee / 100 - guaranteesAmt / 100);
        return (float) Math.rint(usableQuota);
    }

    private float countCreditLimit(float amount, String guarantees, String service) {
        if (TextUtils.isEmpty(guarantees)) {
            guarantees = "15";
        }
        if (TextUtils.isEmpty(service)) {
            service = "5";
        }
        float guaranteesAmt = Float.parseFloat(guarantees);
        float servicesFee = Float.parseFloat(service);

        float creditLimit = amount * (1 - servicesFee / 100 - guaranteesAmt / 100);
        return (float) Math.rint(creditLimit);
    }

    private float countMinLimit(float amount, String guarantees, String service) {
        if (TextUtils.isEmpty(guarantees)) {
            guarantees = "15";
        }
        if (TextUtils.isEmpty(service)) {
            service = "5";
        }
        float guaranteesAmt = Float.parseFloat(guarantees);
        float servicesFee = Float.parseFloat(service);

        float minLimit = amount * (1 - servicesFee / 100 - guaranteesAmt / 100);
        float modulo = minLimit % 200;
        if (modulo > 0) {
            return minLimit - modulo + 200;
        }
        return minLimit;
    }

    private float countAgreementMoney(float amount, String guarantees, String service) {
        if (TextUtils.isEmpty(guarantees)) {
            guarantees = "15";
        }
        if (TextUtils.isEmpty(service)) {
            service = "5";
        }
        float guaranteesAmt = Float.parseFloat(guarantees);
        float servicesFee = Float.parseFloat(service);

        float quota = amount / (1 - servicesFee / 100 - guaranteesAmt / 100);
        return quota;
    }


    /**
     * Sets the bar's labels, bounds, step count and callbacks. The labels show the bounds before
     * rounding, and the bar itself gets bounds rounded to the step size. The bar ends at its
     * maximum, either animated or set directly.
     */
    private void setChooseMoneyViewData(float maxField, float minField) {
        mMaxLimit.setText(String.valueOf((int) maxField));
        mMinLimit.setText(String.valueOf((int) minField));
        // An inverted range collapses to the minimum, so the bar has zero width rather than a
        // negative one.
        if (maxField < minField) {
            maxField = minField;
        }

        //去整后为达到百分之百得到正确结果而设置
        if (maxField % times > 0) {
            maxField -= maxField % times;
        }
        if (minField % times > 0) {
            minField = minField - (minField % times) + times;
        }
        chooseMoneyView.setMaxNumber(maxField);
        chooseMoneyView.setMinNumber(minField);
        chooseMoneyView.setAddNumber(times);
        // The net amount starts at the value for a full bar, because the bar is placed at its
        // maximum.
        mLoanMoney = String.valueOf(countDemandAmount(maxField));//初始化需求金额
        float DValue = maxField - minField;
        //拖动条的可拖动次数
        int DTimes;
        // Counts the steps between the bounds. With 1000 to 3000 and a step of 100 that is 20.
        // Ranges shorter than one step still get 1 so the bar stays usable.
        if (DValue < times) {
            DTimes = 1;
        } else {
            DTimes = ((int) DValue / times);
        }
        chooseMoneyView.setTimes(DTimes);

        chooseMoneyView.ChooseMoneyView(new ChangeDataBarCallBack() {
            @Override
            public void doSomeOperation(Object o) {
                try {
                    // A value of 1 dims both amount texts to 30% opacity, and any other value
                    // restores them. A payload that is not an Integer throws on the cast and falls
                    // back to full opacity.
                    int in = (Integer) o;
                    if (in == 1) {
                        mDemandAmountTv.setAlpha((float) 0.3);
                        mAgreementAmountTv.setAlpha((float) 0.3);
                    } else {
                        mDemandAmountTv.setAlpha((float) 1);
                        mAgreementAmountTv.setAlpha((float) 1);
                    }
                } catch (Exception e) {
                    mDemandAmountTv.setAlpha((float) 1);
                    mAgreementAmountTv.setAlpha((float) 1);
                }
            }

            @Override
            public float calculate(float y) {
                float demandAmount = countDemandAmount(y);

                mLoanMoney = String.valueOf(demandAmount);
                return demandAmount;
            }


            @Override
            public void onStartXData(int x) {

            }

            @Override
            public void onEndXData(float x) {
                mAgreementMoney = String.valueOf((int) x);
                countCost(borrow_money_limit, mAgreementMoney);
            }
        });
        if (useAnimation) {
            setAnimation(chooseMoneyView, minField, maxField);
        } else {
            chooseMoneyView.reset();
            chooseMoneyView.setInputEndNumber(maxField, true);
            chooseMoneyView.setCurrentNumber(maxField);
            chooseMoneyView.setTopNumber(countDemandAmount(maxField));
        }
    }

    /**
     * Animates the bar from start to end over 800ms with ease-in-out, updating the position and
     * net amount label on each frame. It does not call the end callback, so the cost figures stay
     * as they were.
     */
    private void setAnimation(final DragableBar dragableBar, float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                dragableBar.setInputEndNumber(value, true);
                dragableBar.setCurrentNumber(value);
                dragableBar.setTopNumber(countDemandAmount(value));
            }
        });
        valueAnimator.start();
    }

    //协议金额扣除担保费和服务费后的需求金额
    private float countDemandAmount(float quota) {
        float demandAmount = 0;
        try {
            demandAmount = Float.parseFloat(Util.retainNDecimals(quota * (1 - Float.parseFloat(mGuaranteesAmt) / 100 - Float.parseFloat(mServicesFee) / 100), "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return demandAmount;
    }

    /**
     * 借款协议选中后埋点
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records an analytics event only when the box becomes ticked. Unticking is not recorded.
        if (isChecked) {
            Util.getEventCount(this, "checkbox_agree_agreement");
        }
    }

    /**
     * Sends the membership fee check built from the stored user id, name, id number, phone and
     * fixed from and money values. A pay_result of "0" opens the payment page, and any other
     * result goes to the loan confirm dialog.
     */
    private void checkGoldsMembershipFee() {
        showLoading();
        XiaoshuGoldsReq req = new XiaoshuGoldsReq();
        req.setUid(PreferenceUtils.getString(this, "user_id", ""));
        req.setName(PreferenceUtils.getString(this, "real_name", ""));
        req.setId_no(PreferenceUtils.getString(this, "idno", ""));
        req.setMobile(PreferenceUtils.getString(this, "user_phone", ""));
        req.setFrom("280");
        req.setMoney("28000");

        // The referrer is sent only when a positive id is stored. The default of -1 and any other
        // non-positive value send an empty code.
        int referrerId = PreferenceUtils.getInt(this, "referrer_id", -1);
        if (referrerId > 0) {
            req.setSalesman_code(String.valueOf(referrerId));
        } else {
            req.setSalesman_code("");
        }

        GoldsMembershipFeeProcesser arg = new GoldsMembershipFeeProcesser();
        arg.setRequestData(req);
        arg.setContext(this);
        arg.setCallBack(new HttpCallback<GoldsFeeResultModel>() {
            @Override
            public void onSuccess(GoldsFeeResultModel result) {
                hideLoading();
                LogUtil.d("GoldsMembershipFeeProcesser", JsonUtil.toJson(result));
                // A null result is passed to onFailure with a null throwable, so it shows the same
                // error toast as a network failure.
                if (result != null) {
                    if (result.getPay_result().equals("0")) {
                        //跳转去H5 付款
                        Intent intent = new Intent(LongIncreaseLimitLoanActivity.this, GoldsFeePayActivity.class);
                        LogUtil.d("GoldsMembershipFeeProcesser", JsonUtil.toJson(result));
                        intent.putExtra("url", result.getPay_url());
                        startActivityForResult(intent, 1111);
                    } else {
                        showLoanConfirmDialog();
                    }
                } else {
                    this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                ToastUtil.showTextShort("请求出错");
            }
        });
        // The request only starts here, after the request data, context and callback are all set
        // on the processor.
        arg.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share controller's SSO handler when one is registered for this
        // request code. Otherwise nothing here handles them.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
