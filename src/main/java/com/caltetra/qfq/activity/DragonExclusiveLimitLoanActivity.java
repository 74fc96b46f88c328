/*
 * Runs the loan application screen. On creation it fetches the loan fee settings and builds the
 * term buttons and the amount slider from them; on resume it refreshes the bound bank card.
 * Picking a term runs initRate and getManageFeeDetail, which fill yearRate, the guarantee and
 * service percentages and the monthly manage fee; countCost and countBenXi turn these into the
 * monthly figures shown. Sticky event subscribers supply the user model and level that the fee
 * request and the term lookup read. The next button passes a fixed chain of checks before
 * saveLoanDraft submits the draft, which then goes to the finish screen, optionally after an
 * FMAgent upload, or to the failure screen.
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
import android.text.Html;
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
import com.caltetra.qfq.interfacesimplements.SaveLoanDraftImpl;
import com.caltetra.qfq.interfacesimplements.SaveTongdunImpl;
import com.caltetra.qfq.interfacesimplements.processers.GoldsFeeProcesser;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.LoanFeeModel;
import com.caltetra.qfq.model.ManageFeeDetailModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.utils.common.AnimationUtils;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PopupWindowUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.DragableBar;
import com.caltetra.qfq.view.MyViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every tappable view wired in initView, all routed through one
 * switch in onClick, and as the agreement checkbox listener, which only records an analytics
 * event.
 */
public class DragonExclusiveLimitLoanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Used only as the log tag for the FMAgent upload messages.
     */
    private static final String TAG = "TestLoanActivity";
    /**
     * The amount slider; its bounds, step and callbacks are all set again on each
     * setChooseMoneyViewData call.
     */
    private DragableBar chooseMoneyView;
    private TextView mCreditLimit,  mBankcardStatus, bankcard_name;
    private ImageView bank_icon, mArrow;
    private LinearLayout mBankcardLinear;
    /**
     * Fallback service fee percentage for the user's level, set by initLoanMonth and used by
     * initRate when a term gives no service fee of its own.
     */
    private String mDefaultServicesFee = "0";
    /**
     * Monthly manage fee percentage taken from the manage fee response's average; it stays "0"
     * until that response arrives, so the monthly manage fee shows 0.00 before then.
     */
    private String mManageFee = "0";
    private TextView mDemandAmountTv, mAgreementAmountTv;
    /**
     * Slider bounds. Each fee response resets them to 1200 and 7000, and after the manage fee
     * response the maximum becomes the loan fee model's XieSi value.
     */
    private float minJ_money = 0, maxJ_money;
    /**
     * Slider step; setChooseMoneyViewData snaps both bounds to multiples of it and derives the
     * step count from it.
     */
    private int times = 100;
    /**
     * Guarantee fee percentage kept as text and parsed on each use; if it is not a number,
     * countDemandAmount returns 0.
     */
    private String mGuaranteesAmt = "0";
    private String mServicesFee = "0";
    private int loan_type_id;
    private TextView mAvaliableLimit;
    private LinearLayout loan_lly, loan_month_linear, mLoanUseLly;
    private TextView mAskTip, mReachServiceTip, mRateMonthlyTv;
    private ImageView mFeeMark, mUpOrDownImg, mImgRefundMonthlySelect, mManageFeeMark;
    private MyViewGroup mLoanMonthViewGroup;
    private LinearLayout mLinearLayout;
    private LinearLayout refund_monthly_linear, refund_detail_linear;
    private TextView mPrincipalAndInterestMonthly, mRefundMonthly;
    /**
     * Monthly principal plus interest from the last countBenXi run; getManageFeeDetail adds the
     * monthly manage fee to it for the total shown.
     */
    private double benxi;
    private int user_level_id;
    private boolean isBindCard;
    /**
     * Number of term options; the click handler restyles exactly this many children of
     * mLoanMonthViewGroup.
     */
    private int loanMonthCount;
    private Bitmap bitmap;
    private AuthInfoConfigModel authInfoConfigModel;
    private TextView mManageFeeMonthlyTv, mMinLimit, mMaxLimit;
    private String use_type;
    private String mCurrentLoanMonth;
    private String yearRate;
    /**
     * mAgreementMoney is the slider end value as a whole number string; mLoanMoney is that amount
     * after the guarantee and service percentages are taken off, as countDemandAmount computes it.
     */
    private String mAgreementMoney = "0", mLoanMoney = "0";
    private TextView mAgreement;
    private CheckBox mCheckboxAgreeAgreement;
    private TextView mNext;
    /**
     * Selected term in months, kept as text; it is sent with the loan draft and parsed as an int
     * by getManageFeeDetail.
     */
    private String borrow_money_limit;
    private UserModel mUserModel;
    private TextView mLoanUseTv;
    /**
     * Loan use names as shown in the popup, possibly shortened by initLoanUse; each entry keeps
     * the index of its entry in the model's loan use list.
     */
    private List<String> loanUseList = new ArrayList<>();
    /**
     * Manage fee breakdown from the last manage fee response; the detail dialog lists only its
     * values.
     */
    private HashMap<String, String> feeMap;
    private LoanFeeModel loanFeeModel;
    /**
     * Per-term rate rows for the user's level, picked by initLoanMonth and searched by initRate.
     */
    List<LoanFeeModel.DealLoanTypeUserlevelListBean.RepayTimeLevelDetailListBean> repayTimeLevelDetailListBean;
    private UserBankCardListModel userBankCardListModel;
    /**
     * Size of the model's loan use list; it bounds the name search in the popup callback.
     */
    private int count;
    /**
     * True until the first manage fee response. Until then setChooseMoneyViewData animates the
     * slider from min to max; afterwards it jumps straight to max.
     */
    private boolean useAnimation=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_loan);
        baseInitView();
        initHeader();
        initView();
        // Registration comes before getLoanFee because the request reads loan_type_id and its
        // success path reads mUserModel, and only the sticky subscribers below set both.
        EventBusManager.register(this);
        getLoanFee();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the card on every resume makes the bank card row show a card bound on
        // BindBankCardActivity or changed on BankCardListActivity after returning here.
        getBankCardInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        // Recycles the bitmap only if one is held and not already recycled, then drops the
        // reference.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();//回收图片所占的内存
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Styles the three-step progress header: the first two steps show a check mark in white on a
     * blue circle at 22dp, and the third shows "2" in the theme colour on a stroked circle at 28dp
     * with larger text, marking it as the current step.
     */
    private void initHeader() {
        TextView mAuthInfoTvIcon1 = (TextView) findViewById(R.id.auth_info_tv_icon1);
        TextView mAuthInfoTvIcon2 = (TextView) findViewById(R.id.auth_info_tv_icon2);
        TextView mAuthInfoTvIcon3 = (TextView) findViewById(R.id.auth_info_tv_icon3);
        TextView mAuthInfoTvText1 = (TextView) findViewById(R.id.auth_info_tv_text1);
        TextView mAuthInfoTvText2 = (TextView) findViewById(R.id.auth_info_tv_text2);
        TextView mAuthInfoTvText3 = (TextView) findViewById(R.id.auth_info_tv_text3);
        View mAuthInfoVLine11 = findViewById(R.id.auth_info_v_line1_1);
        View mAuthInfoVLine12 = findViewById(R.id.auth_info_v_line1_2);
        View mAuthInfoVLine21 = findViewById(R.id.auth_info_v_line2_1);
        View mAuthInfoVLine22 = findViewById(R.id.auth_info_v_line2_2);

        mAuthInfoTvIcon1.setText("√");
        mAuthInfoTvIcon2.setText("√");
        mAuthInfoTvIcon3.setText("2");

        mAuthInfoTvIcon1.setTextColor(getResources().getColor(R.color.white));
        mAuthInfoTvIcon2.setTextColor(getResources().getColor(R.color.white));
        mAuthInfoTvIcon3.setTextColor(getResources().getColor(R.color.colorTheme));

        mAuthInfoTvIcon1.setBackgroundResource(R.drawable.blue_circle_bg);
        mAuthInfoTvIcon2.setBackgroundResource(R.drawable.blue_circle_bg);
        mAuthInfoTvIcon3.setBackgroundResource(R.drawable.green_stroke_bg);

        mAuthInfoTvIcon1.getLayoutParams().width = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 22);
        mAuthInfoTvIcon1.getLayoutParams().height = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 22);
        mAuthInfoTvIcon2.getLayoutParams().width = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 22);
        mAuthInfoTvIcon2.getLayoutParams().height = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 22);

        mAuthInfoTvIcon3.getLayoutParams().width = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 28);
        mAuthInfoTvIcon3.getLayoutParams().height = DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 28);

        mAuthInfoTvText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAuthInfoTvText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAuthInfoTvText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        mAuthInfoTvText1.setTextColor(getResources().getColor(R.color.colorTheme));
        mAuthInfoTvText2.setTextColor(getResources().getColor(R.color.colorTheme));
        mAuthInfoTvText3.setTextColor(getResources().getColor(R.color.colorTheme));

        mAuthInfoVLine11.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        mAuthInfoVLine12.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        mAuthInfoVLine21.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        mAuthInfoVLine22.setBackgroundColor(getResources().getColor(R.color.colorTheme));
    }

    /**
     * Binds the views and wires the listeners. Data-driven content (limits, terms, loan uses,
     * slider) is filled later by the network callbacks.
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.take_money_now));
        setBackClick();
        Util.getEventCount(this, "ln_option_sel");
        mBankcardStatus = (TextView) findViewById(R.id.bankcard_status);
        bankcard_name = (TextView) findViewById(R.id.bankcard_name);
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        mArrow = (ImageView) findViewById(R.id.arrow);
        mBankcardLinear = (LinearLayout) findViewById(R.id.bankcard_linear);
        mBankcardLinear.setOnClickListener(this);
        mCreditLimit = (TextView) findViewById(R.id.credit_limit);
        mAvaliableLimit = (TextView) findViewById(R.id.avaliable_limit);
        mDemandAmountTv = (TextView) findViewById(R.id.tv_demand_amount);
        mAgreementAmountTv = (TextView) findViewById(R.id.tv_agreement_amount);
        chooseMoneyView = (DragableBar) findViewById(R.id.choose_money_view);
        mPrincipalAndInterestMonthly = (TextView) findViewById(R.id.tv_principal_and_interest_monthly);
        mRefundMonthly = (TextView) findViewById(R.id.tv_refund_monthly);
        mManageFeeMonthlyTv = (TextView) findViewById(R.id.tv_manage_fee_monthly);
        mMinLimit = (TextView) findViewById(R.id.min_limit);
        mMaxLimit = (TextView) findViewById(R.id.max_limit);
        refund_detail_linear = (LinearLayout) findViewById(R.id.refund_detail_linear);
        refund_monthly_linear = (LinearLayout) findViewById(R.id.refund_monthly_linear);
        loan_lly = (LinearLayout) findViewById(R.id.loan_lly);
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
        mLoanUseLly = (LinearLayout) findViewById(R.id.lly_loan_use);
        mLoanUseLly.setOnClickListener(this);
        mLoanUseTv = (TextView) findViewById(R.id.tv_loan_use);
        mCheckboxAgreeAgreement = (CheckBox) findViewById(R.id.checkbox_agree_agreement);
        mAgreement = (TextView) findViewById(R.id.agreement);
        String string = getString(R.string.loan_agreement_text);
        // The string resource is a format template; the agreement title is inserted into it and
        // the result is parsed as HTML so that it can carry markup.
        mAgreement.setText(Html.fromHtml(String.format(string, "借款协议")));
        mNext = (TextView) findViewById(R.id.next);


        // Starts the monthly refund toggle as selected; a tap on refund_monthly_linear flips this
        // state and the visibility of refund_detail_linear together.
        mImgRefundMonthlySelect.setSelected(true);

        mAgreement.setOnClickListener(this);
        mFeeMark.setOnClickListener(this);
        mManageFeeMark.setOnClickListener(this);
        mCheckboxAgreeAgreement.setOnCheckedChangeListener(this);
        refund_monthly_linear.setOnClickListener(this);
        mUpOrDownImg.setSelected(false);
        mNext.setOnClickListener(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        if (mUserModel != null) {
            // A saved loan type id takes priority; the user model's own deal loan type id is only
            // the default when none is saved.
            loan_type_id = PreferenceUtils.getInt(this, "loan_type_id_preference", mUserModel.getDeal_loan_type_id());
            // initLoanMonth later compares this number, turned into text, with each level bean's
            // user_level_id.
            user_level_id = mUserModel.getUser_info().getUser_level_id();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }


    /**
     * Shows the lack-of-balance notice; both the confirm and the cancel path close the screen.
     */
    private void checkUsableQuota() {
        String string = getResources().getString(R.string.text_lack_of_balance_tip);
        DialogUtil.showDefaultDialog(this, getResources().getString(R.string.bind_creditcard_real_name_tips_title), string, null, getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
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
     * Takes the term in months and the amount as text, updates the monthly figures through
     * countBenXi, then shows the guarantee and service fees as percentages of the amount, e.g.
     * 5000 at "5" and "15" gives 250.00 and 750.00. Any parse failure, including a null yearRate,
     * is caught and leaves the earlier values on screen.
     */
    private void countCost(String str, String item_loanmoney) {
        try {
            int borrowDays = Integer.parseInt(str);        //借款期限
            double money = Double.parseDouble(item_loanmoney); //借款金额
            countBenXi(borrowDays, money, Float.parseFloat(yearRate)); //计算本息
            double askTip = (money * Float.parseFloat(mGuaranteesAmt)) / 100;//担保费
            double reachServiceTip = (money * Float.parseFloat(mServicesFee)) / 100;//服务费
            mAskTip.setText("" + Util.retain2Decimals(askTip));
            mReachServiceTip.setText("" + Util.retain2Decimals(reachServiceTip));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算本息
    private void countBenXi(int borrowDays, double money, float rate) {
        // Level-payment formula: monthly rate r = yearly percent / 1200, payment = P·r·(1+r)^n /
        // ((1+r)^n − 1). For example 6000 at 12% over 12 months gives r = 0.01 and about 533.09 a
        // month; with a zero rate it falls back to P / n.
        double mprate = rate / 100.0f / 12.0f;
        double part_1 = money * mprate;
        double part_2 = (1 + mprate);
        try {
            benxi = mprate == 0 ? money / borrowDays : part_1 * Math.pow(part_2, borrowDays) / (Math.pow(part_2, borrowDays) - 1);
            LogUtil.i("benxi", benxi + "");

            // The manage fee is a flat monthly percentage of the original amount and does not
            // depend on the months left.
            double manageFeeMonthly = money * Double.parseDouble(mManageFee) / 100;//月度管理费
            mManageFeeMonthlyTv.setText(Util.retain2Decimals(manageFeeMonthly));
            String benxiFen = Util.retain2Decimals(benxi);
            String manageFeeFen = Util.retain2Decimals(manageFeeMonthly);
            // Adds the two values after rounding each to two decimals, so the total always equals
            // the sum of the two figures displayed.
            double refundMonthly = Double.parseDouble(benxiFen) + Double.parseDouble(manageFeeFen);//月还款总额
            mRefundMonthly.setText(Util.retain2Decimals(refundMonthly));
            mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
            // Shows the monthly rate as a percentage; for example a 12 yearly rate gives 1.00%.
            mRateMonthlyTv.setText(getResources().getString(R.string.rate_monthly) + Util.retain2Decimals(mprate * 100) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //借款用途弹窗
    private void setDataByPopupWindow(final TextView tv, List<String> list) {
        // Opens the loan use picker; the picked display name goes into tv and decides use_type.
        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_loan, list, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object obj) {
                tv.setText(obj.toString());
                // The display name may be a shortened form, so each full model name is tested with
                // contains. When several names match, the last one wins, and when none match
                // use_type keeps its earlier value.
                for (int i = 0; i < count; i++) {
                    if (loanFeeModel.getLoan_use_list().get(i).getName().contains(obj.toString())) {
                        use_type = loanFeeModel.getLoan_use_list().get(i).getId();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here do nothing.
        switch (v.getId()) {

            case R.id.next:
                Util.getEventCount(this, "maidian19");
                // Order of checks for submission: loan use, agreement checkbox, depository
                // account, borrower sign, then the gold fee request; each failed check shows its
                // own prompt and stops the chain.
                if(!checkUseType())
                    return;

                if (!mCheckboxAgreeAgreement.isChecked()) {
                    ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, getResources().getString(R.string.text_agree_loan_protocol_tip), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // && short-circuits, so the borrower sign check and its dialog run only once
                    // the depository check passes.
                    if (chekCunGuan() && chekBorrowerFeeSign()) {
                        checkGoldsFee();
                    }
                }
                break;
            case R.id.agreement:
                Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, WebViewActivity.class);
                intent.putExtra("title", "借款协议");
                intent.putExtra("url", Const.XSSD_LOAN_PROTOCOL_URL);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.fee_mark:
                DialogUtil.showDefaultDialog(this, "", "借款人若按时还款无逾期且没有因违约被要求提前还款的，则在借款人偿还全部应付款项后的3个工作日内平台将以信用奖励方式一次性退还到用户账户",
                        "", "确定", new DialogUtil.DialogClickListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void confirm() {
                            }
                        });
                break;
            case R.id.manage_fee_mark:
                // The dialog returns without showing anything until a manage fee response has
                // filled feeMap.
                showManageFeeDetailDialog(mAgreementMoney, feeMap);
                break;
            case R.id.refund_monthly_linear:
                // Toggles the selected icon and the refund detail visibility together so that they
                // stay in step.
                if (mImgRefundMonthlySelect.isSelected()) {
                    mImgRefundMonthlySelect.setSelected(false);
                    refund_detail_linear.setVisibility(View.GONE);
                } else {
                    mImgRefundMonthlySelect.setSelected(true);
                    refund_detail_linear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lly_loan_use:
                setDataByPopupWindow(mLoanUseTv, loanUseList);
                break;
            case R.id.bankcard_linear:
                Util.getEventCount(this, "home_page_bnk_crd_btn");
                // isBindCard comes from the last getBankCardInfo result, so a tap before that
                // result arrives goes to the binding screen.
                if (isBindCard) {
                    Intent intent1 = new Intent(DragonExclusiveLimitLoanActivity.this, BankCardListActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else {
                    Intent intent2 = new Intent(DragonExclusiveLimitLoanActivity.this, BindBankCardActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }
                break;
        }
    }

    /**
     * Sends a gold fee request built from stored user preferences and fixed values; depending on
     * the reply it either opens the payment page for result code 1111 or goes on to the loan
     * confirmation dialog.
     */
    private void checkGoldsFee()
    {
        showLoading();
        XiaoshuGoldsReq req=new XiaoshuGoldsReq();
        req.setUid(PreferenceUtils.getString(this,"user_id",""));
        req.setName(PreferenceUtils.getString(this,"real_name",""));
        req.setId_no(PreferenceUtils.getString(this,"idno",""));
        req.setMobile(PreferenceUtils.getString(this,"user_phone",""));
        req.setFrom("zkd");
        req.setMoney("18800");
        int referrerId = PreferenceUtils.getInt(this, "referrer_id", -1);
        // Only a positive stored referrer id is sent; the default of -1 or zero sends an empty
        // code.
        if (referrerId>0)
            req.setSalesman_code(String.valueOf(referrerId));
        else
            req.setSalesman_code("");

        GoldsFeeProcesser goldsFeeProcesser=new GoldsFeeProcesser();
        goldsFeeProcesser.setRequestData(req);
        goldsFeeProcesser.setContext(this);
        goldsFeeProcesser.setCallBack(new HttpCallback<GoldsFeeResultModel>() {
            @Override
            public void onSuccess(GoldsFeeResultModel response) {
                hideLoading();
                if (response!=null) {
                    // "0" in pay_result means payment is still required, so the payment page
                    // opens; any other value lets the user confirm the loan straight away.
                    if (response.getPay_result().equals("0")) {
                        Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, GoldsFeePayActivity.class);
                        intent.putExtra("url", response.getPay_url());
                        startActivityForResult(intent,1111);
                    } else
                    {
                        showLoanConfirmDialog();
                    }
                }else
                    onFailure(null);
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                ToastUtil.showTextShort("请求出错");
            }
        });
        goldsFeeProcesser.execute();
    }

    /**
     * 管理费明细
     *
     * @param mAgreementMoney
     */
    private void showManageFeeDetailDialog(String mAgreementMoney, HashMap<String, String> feeMap) {
        // Shows a non-cancellable dialog listing the manage fee items for the given amount; only
        // the OK button closes it.
        if (feeMap == null || feeMap.size() == 0) {
            return;
        }
        //显示详细数据
        final Dialog dialog = new Dialog(DragonExclusiveLimitLoanActivity.this, R.style.DialogStyle);
        View inflate = LayoutInflater.from(DragonExclusiveLimitLoanActivity.this).inflate(R.layout.manage_fee_detail_dialog_layout, null);
        dialog.setContentView(inflate);
        View confirm = inflate.findViewById(R.id.confirm);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.manage_fee_dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> data = new ArrayList<>();
        // Only the map values are passed to the adapter, in the HashMap's iteration order, which
        // does not follow insertion or key order.
        data.addAll(feeMap.values());
        ManageFeeDialogRecyclerAdapter adapter = new ManageFeeDialogRecyclerAdapter(mAgreementMoney, data);
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width: in landscape heightPixels is used. Integer
        // division runs first, e.g. 1080 px gives 1080 / 10 * 8 = 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)//横屏
        {
            lp.width = Util.getDisplayMetrics(this).heightPixels / 10 * 8; // 宽度
        } else//竖屏
        {
            lp.width = (Util.getDisplayMetrics(this).widthPixels / 10 * 8); // 宽度
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Final confirmation before submission; only the confirm button records the event and calls
     * saveLoanDraft, and the wait button closes the dialog and does nothing else.
     */
    private void showLoanConfirmDialog() {
        DialogUtil.showLoanAuthOkDialog(this, getString(R.string.confirm_loan_tip_title),
                getString(R.string.confirm_loan_tip_content),
                getString(R.string.wait_for_a_moment), getString(R.string.confirm_loan),
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        Util.getEventCount(DragonExclusiveLimitLoanActivity.this,"maidian20");
                        saveLoanDraft();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Asks before opening the payment page and, on confirm, starts it for result code 1111, the
     * same code checkGoldsFee uses.
     */
    private void showGoldFeeDialog(final String url)
    {
        DialogUtil.showDefaultDialog(this, "提示", "即将跳转到支付页面", "取消", "确定", new DialogUtil.DialogClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, GoldsFeePayActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent,1111);
            }
        });
    }

    /**
     * Returns false and offers the bind screen only when the card list is known to be empty; with
     * no card data loaded yet it returns true.
     */
    private boolean checkBankStatus() {
        if(userBankCardListModel!=null)
        {
            if (userBankCardListModel.getBankcard_list().size() <= 0) {
                DialogUtil.showDefaultDialog(this, "", getResources().getString(R.string.text_no_bankcard_tip), getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, BindBankCardActivity.class);
                        DragonExclusiveLimitLoanActivity.this.startActivity(intent);
                    }
                });
                return false;
            }
        }

        return true;
    }
    /**
     * 检查用户是否选择借款用途
     */
    private boolean checkUseType() {
        // use_type is set by initLoanUse to the first loan use by default, so this fails only if
        // the loan fee data never loaded or had no usable id.
        if (TextUtils.isEmpty(use_type)) {
            ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, "请选择借款用途", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void saveLoanDraft() {
        // The submitted agreement amount is the loan fee model's XieSi value, which replaces
        // whatever the slider last set; mLoanMoney is derived from it, e.g. 7000 with 5% and 15%
        // gives 5600.0.
        mAgreementMoney = loanFeeModel.getXieSi();
        mLoanMoney = String.valueOf(countDemandAmount(Float.parseFloat(mAgreementMoney)));

        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // The next button stays disabled from here until the draft callback runs, which blocks a
        // second submission; both callbacks enable it again.
        mNext.setClickable(false);
        new SaveLoanDraftImpl().saveLoanDraft(DragonExclusiveLimitLoanActivity.this,
                PreferenceUtils.getString(this,"deal_temp_id",""),
                use_type,
                mLoanMoney,
                mAgreementMoney,
                yearRate,
                borrow_money_limit,
                "633000000",
                loan_type_id,
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();
                        try {
                            // The cast, the FMAgent upload and the screen change all sit inside
                            // try, so any failure is logged and the finally block enables the
                            // button again.
                            SaveDetailInfoModel saveDetailInfoModel = (SaveDetailInfoModel) obj;
                            //开启同盾的  需要上传同盾的信息
                            if (saveDetailInfoModel.getTongdun_is_open() == 1) {
                                saveTongduninfo(saveDetailInfoModel);
                            } else {
                                startSubmitFinishActivity(saveDetailInfoModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mNext.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        hideLoading();
                        mNext.setClickable(true);
                        startLoanFailureActivity(result);

                    }
                });

    }

    /**
     * Sets the borrow amount on the result, notifies the home view by broadcast, then opens the
     * finish screen with the model and closes this one, so back does not return here.
     */
    private void startSubmitFinishActivity(SaveDetailInfoModel saveDetailInfoModel) {
        saveDetailInfoModel.setBorrow_amount(loanFeeModel.getXieSi());
        sendBroadcast();
        Intent intent3 = new Intent(DragonExclusiveLimitLoanActivity.this, SubmitFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SaveDetailInfoModel", saveDetailInfoModel);
        intent3.putExtras(bundle);
        startActivity(intent3);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Collects a FMAgent blackBox string and uploads it against the new deal id; only a successful
     * upload moves on to the finish screen.
     */
    private void saveTongduninfo(final SaveDetailInfoModel saveDetailInfoModel) {
        //同盾
        showLoading();
        LogUtil.e(TAG, "提交同盾信息");
        String blackBox = FMAgent.onEvent(DragonExclusiveLimitLoanActivity.this);
        LogUtil.e(TAG, "blackBox:" + blackBox);

        saveDetailInfoModel.setBorrow_amount(loanFeeModel.getXieSi());
        // The deal id comes as text; a non-numeric value throws here, and the exception reaches
        // the try in saveLoanDraft's success callback.
        int i = Integer.parseInt(saveDetailInfoModel.getDeal_id());
        new SaveTongdunImpl().saveTongdunInfo(DragonExclusiveLimitLoanActivity.this, i, blackBox, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                LogUtil.e(TAG, "同盾提交成功");
                startSubmitFinishActivity(saveDetailInfoModel);
            }

            @Override
            public void onFailure(String result) {
                // On failure the user stays on this screen with a toast and no navigation.
                ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, result, Toast.LENGTH_SHORT).show();
                hideLoading();
                LogUtil.e(TAG, "同盾提交失败");
            }
        });
    }

    /**
     * Shows the failure screen with the server message and closes this screen.
     */
    private void startLoanFailureActivity(String result) {
        Intent intent = new Intent(this, LoanFailureActivity.class);
        intent.putExtra("fail_info", result);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    private void sendBroadcast() {
        // Tells the home view that a loan was submitted, using the action and type constants it
        // listens for.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * Adds one styled button per term to mLoanMonthViewGroup, preselects the first term, and
     * requests its manage fee; loanMonthCount must already equal months.length.
     */
    private void initLoanMonthViewGroup(final String[] months) {
        if (loanMonthCount > 0) {
            for (int i = 0; i < loanMonthCount; i++) {
                final TextView textview = new TextView(this);
                textview.setGravity(Gravity.CENTER);
                textview.setText(String.valueOf(months[i]));
                textview.setTextColor(getResources().getColor(R.color.colorTheme));
                textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                textview.setClickable(true);
                final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DisplayUtil.dip2px(DragonExclusiveLimitLoanActivity.this, 40),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are in raw pixels, unlike the 40dp width, which goes through
                // dip2px.
                params.leftMargin = 6;
                params.rightMargin = 6;
                params.topMargin = 5;
                params.bottomMargin = 5;
                textview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Resets every term button to the unselected style, then highlights only
                        // the tapped one.
                        for (int i = 0; i < loanMonthCount; i++) {
                            TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(i);
                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            tv.setTextColor(getResources().getColor(R.color.colorTheme));
                        }
                        int indexOfChild = mLoanMonthViewGroup.indexOfChild(view);
                        TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(indexOfChild);
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        tv.setTextColor(getResources().getColor(R.color.white));
                        try {
                            // The tapped view's index in the group matches its index in months
                            // because the buttons were added in array order.
                            mCurrentLoanMonth = String.valueOf(months[indexOfChild]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        borrow_money_limit = mCurrentLoanMonth;
                        // Each term change fetches that term's manage fee; the callback then runs
                        // initRate for the new term and rebuilds the slider.
                        getManageFeeDetail(borrow_money_limit, loan_type_id);
                        Util.getEventCount(DragonExclusiveLimitLoanActivity.this, "pd_sel");
                    }

                });
                mLoanMonthViewGroup.addView(textview, params);
            }
            // months is sorted ascending by initLoanMonth, so the shortest term is the default
            // selection.
            borrow_money_limit = String.valueOf(months[0]);
            // Sets yearRate and the fee percentages for the default term at once, so
            // countDemandAmount uses them before the manage fee response arrives.
            initRate(months[0]);
            TextView textView = (TextView) mLoanMonthViewGroup.getChildAt(0);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            textView.setTextColor(getResources().getColor(R.color.white));
            borrow_money_limit = String.valueOf(months[0]);
            getManageFeeDetail(borrow_money_limit, loan_type_id);
        }
    }

    /**
     * Looks up the term's row by exact text match and copies its yearly rate, guarantee and
     * service percentages; empty percentages fall back to the model-wide guarantee and the level's
     * default service fee. With no matching row, the earlier values remain.
     */
    private void initRate(String term) {
        if (repayTimeLevelDetailListBean != null && repayTimeLevelDetailListBean.size() > 0) {
            for (int i = 0; i < repayTimeLevelDetailListBean.size(); i++) {
                String time = repayTimeLevelDetailListBean.get(i).getTime();

                if (term.equals(time)) {
                    yearRate = repayTimeLevelDetailListBean.get(i).getMaxrate();
                    mGuaranteesAmt = repayTimeLevelDetailListBean.get(i).getGuarantees_amt();
                    mServicesFee = repayTimeLevelDetailListBean.get(i).getServices_fee();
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
     * Loading is shown only when the network is available, yet the request is made either way and
     * the callbacks always hide it.
     */
    private void getBankCardInfo() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    userBankCardListModel = (UserBankCardListModel) obj;
                    // Only the first card in the list is shown, with its name and its icon loaded
                    // by Glide from the image host.
                    if (userBankCardListModel.getBankcard_list().size() <= 0) {
                        isBindCard = false;
                        mBankcardStatus.setText("未绑卡");
                        bank_icon.setVisibility(View.GONE);
                    } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        isBindCard = true;
                        mBankcardStatus.setText("已绑卡");
                        bank_icon.setVisibility(View.VISIBLE);
                        bankcard_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        String url = Const.IMAGE_HOST + userBankCardListModel.getBankcard_list().get(0).getBankicon();
                        Glide.with(DragonExclusiveLimitLoanActivity.this).load(url).into(bank_icon);
                    }
                } catch (Exception e) {
                    // Any error while reading the result, including a null list, is shown as no
                    // card bound.
                    isBindCard = false;
                    mBankcardStatus.setText("未绑卡");
                    bank_icon.setVisibility(View.GONE);
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String result) {
                hideLoading();
                ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the manage fee list for a term and loan type, then updates the monthly figures and
     * rebuilds the slider with its final bounds. A failure disables the next button until a later
     * response succeeds.
     */
    private void getManageFeeDetail(String month, int type) {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        String phone = PreferenceUtils.getString(this, "user_phone", "");
        // month must be numeric text; a null or non-numeric term throws here before any request is
        // sent.
        new ManageFeeDetailListImpl().getManageFeeDetailList(this, phone, Integer.parseInt(month), type, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                mNext.setClickable(true);
                ManageFeeDetailModel manageFeeDetailModel = (ManageFeeDetailModel) obj;
                mManageFee = String.valueOf(manageFeeDetailModel.getAvg());
                feeMap = manageFeeDetailModel.getManage_fee_list();
                // initRate runs again after the response so that the fee percentages match the
                // term that was just requested.
                initRate(borrow_money_limit);
                // Uses the last slider amount, which is "0" before the slider has reported one, so
                // the manage fee shows 0.00 until then.
                double borrowAmount = Double.parseDouble(mAgreementMoney);
                double manageFee = borrowAmount * Double.parseDouble(mManageFee);
                double manageFeeMonthly = manageFee / 100;
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(manageFeeMonthly));
                // benxi is not recomputed here, so the total uses the last countBenXi result,
                // which may come from a previous term.
                double refundMonthly = benxi + manageFeeMonthly;
                mRefundMonthly.setText(Util.retain2Decimals(refundMonthly));

                maxJ_money = 7000;
                minJ_money = 1200;
                if(useAnimation)
                    useAnimation=false;
                if(loanFeeModel!=null) {
                    double xieSi = Double.parseDouble(loanFeeModel.getXieSi());
                    // The maximum becomes XieSi rounded to two decimals, e.g. "6999.999" gives
                    // 7000.00; setChooseMoneyViewData then snaps it down to a step.
                    maxJ_money = Float.parseFloat(Util.retain2Decimals(xieSi));
                }

                setChooseMoneyViewData(maxJ_money, minJ_money);
            }

            @Override
            public void onFailure(String result) {
                hideLoading();
                mNext.setClickable(false);
                ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getLoanFee() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // loan_type_id comes from the sticky user event delivered at registration; if none was
        // delivered it is still 0.
        new GetLoanFeeImpl().getLoanFee(DragonExclusiveLimitLoanActivity.this, loan_type_id, new DataCallBack() {
            @Override
            public void onFailure(String result) {
                ToastUtil.makeText(DragonExclusiveLimitLoanActivity.this, result, Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                loanFeeModel = (LoanFeeModel) obj;
                try {
                    // initLoanMonth builds the terms and starts the manage fee request before the
                    // slider and quota texts here are set.
                    initLoanMonth();
                    minJ_money = 1200;
                    maxJ_money = 7000;
                    // With no sticky user model this throws; the catch skips the rest of the
                    // setup, and finally still hides the loading indicator.
                    mCreditLimit.setText(Util.retain2Decimals(mUserModel.getCredit_quota()) + "元");
                    mAvaliableLimit.setText(Util.retain2Decimals(mUserModel.getUsable_quota()) + "元");
                    initLoanUse(loanFeeModel.getLoan_use_list());//借款用途
                    setChooseMoneyViewData(maxJ_money, minJ_money);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Picks the level entry that matches user_level_id (the last one if several match), takes its
     * comma-separated terms, sorts them numerically and builds the term buttons. For example
     * "12,3,6" gives 3, 6, 12; with no match s stays empty and parseInt throws.
     */
    private void initLoanMonth() {
        String s = "";
        for (int i = 0; i < loanFeeModel.getDeal_loan_type_userlevel_list().size(); i++) {
            LoanFeeModel.DealLoanTypeUserlevelListBean bean = loanFeeModel.getDeal_loan_type_userlevel_list().get(i);
            if (("" + user_level_id).equals(bean.getUser_level_id())) {
                mDefaultServicesFee = bean.getServices_fee();
                s = bean.getBorrow_time();
                repayTimeLevelDetailListBean = bean.getRepay_time_level_detail_list();
            }
        }
        String[] months = s.split(",");
        List<Integer> list = new ArrayList<>();
        for (String month : months) {
            list.add(Integer.parseInt(month));
        }
        Collections.sort(list);
        // Writes the sorted values back into the same array; the list and the array always have
        // the same length.
        for (int i = 0; i < list.size(); i++) {
            months[i] = String.valueOf(list.get(i));
        }
        loanMonthCount = months.length;
        initLoanMonthViewGroup(months);
    }

    //借款用途
    private void initLoanUse(List<LoanFeeModel.LoanUseListBean> loanUseList) {
        // Fills the popup names and defaults to the first loan use. An empty list throws at
        // get(0), which the caller catches; the list is only added to, never cleared.
        count = loanUseList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String useName = loanUseList.get(i).getName();
                // Cuts the name at its first occurrence of "借", so a name holding "借款" shows only
                // the part before it.
                if (useName.contains("借款")) {
                    useName = useName.substring(0, useName.indexOf("借"));
                }
                this.loanUseList.add(useName);
            }
        }
        mLoanUseTv.setText(this.loanUseList.get(0));
        use_type = loanFeeModel.getLoan_use_list().get(0).getId();
    }

    /**
     * Deducts the interest and charge percentages, defaulting to 5 and 15, and rounds to the
     * nearest whole number; for example 1000 gives 800.
     */
    private float countUsableQuota(float amount, String chargeRate, String interestRate) {
        if (TextUtils.isEmpty(chargeRate)) {
            chargeRate = "15";
        }
        if (TextUtils.isEmpty(interestRate)) {
            interestRate = "5";
        }
        return (float) Math.rint(amount * (1 - Float.parseFloat(interestRate) / 100 - Float.parseFloat(chargeRate) / 100));
    }

    /**
     * Same formula and defaults as countUsableQuota: 1000 gives 800.
     */
    private float countCreditLimit(float amount, String chargeRate, String interestRate) {
        if (TextUtils.isEmpty(chargeRate)) {
            chargeRate = "15";
        }
        if (TextUtils.isEmpty(interestRate)) {
            interestRate = "5";
        }
        return (float) Math.rint(amount * (1 - Float.parseFloat(interestRate) / 100 - Float.parseFloat(chargeRate) / 100));
    }

    /**
     * Applies the same deduction and then rounds up to a multiple of 200: 1100 gives 880, and the
     * remainder 80 lifts it to 1000, while an exact 800 stays 800.
     */
    private float countMinLimit(float amount, String chargeRate, String interestRate) {
        if (TextUtils.isEmpty(chargeRate)) {
            chargeRate = "15";
        }
        if (TextUtils.isEmpty(interestRate)) {
            interestRate = "5";
        }
        float result = amount * (1 - Float.parseFloat(interestRate) / 100 - Float.parseFloat(chargeRate) / 100);
        //向上取整到200的倍数
        float i = result % 200;
        if (i > 0) {
            result = result - i + 200;
        }
        return result;
    }

    /**
     * Inverse of the deduction: it divides by the kept share, so 800 with the defaults gives 1000;
     * at 100% deducted the divisor is zero and the float result is infinite.
     */
    private float countAgreementMoney(float amount, String chargeRate, String interestRate) {
        if (TextUtils.isEmpty(chargeRate)) {
            chargeRate = "15";
        }
        if (TextUtils.isEmpty(interestRate)) {
            interestRate = "5";
        }
        return amount / (1 - Float.parseFloat(interestRate) / 100 - Float.parseFloat(chargeRate) / 100);
    }

    /**
     * Configures the slider from the bounds and wires its callbacks; mMaxLimit and mMinLimit show
     * the bounds as truncated ints before snapping.
     */
    private void setChooseMoneyViewData(float max, float min) {
        mMaxLimit.setText(String.valueOf((int) max));
        mMinLimit.setText(String.valueOf((int) min));
        if (max < min) {
            max = min;
        }
        // Max snaps down and min snaps up to the step. For example max 7050 and min 1250 become
        // 7000 and 1300, a span of 5700, so setTimes gets 57.
        if (max % times > 0) {
            max = max - max % times;
        }
        if (min % times > 0) {
            min = min - min % times + times;
        }
        chooseMoneyView.setMaxNumber(max);
        chooseMoneyView.setMinNumber(min);
        chooseMoneyView.setAddNumber(times);
        // Sets the default loan amount for the maximum, since the slider starts or ends at max.
        mLoanMoney = String.valueOf(countDemandAmount(max));
        int span = (int) (max - min);
        // A span smaller than one step, including the case where max was raised to min, still gets
        // one step so that the count is never zero.
        if (span < times) {
            chooseMoneyView.setTimes(1);
        } else {
            chooseMoneyView.setTimes(span / times);
        }
        chooseMoneyView.ChooseMoneyView(new ChangeDataBarCallBack() {
            @Override
            public void onStartXData(int position) {

            }

            @Override
            public void doSomeOperation(Object w) {
                try {
                    // The value comes as an Object; 1 dims the two amount labels, and any other
                    // value or a failed cast shows them at full opacity.
                    if ((Integer) w == 1) {
                        mDemandAmountTv.setAlpha(0.3f);
                        mAgreementAmountTv.setAlpha(0.3f);
                    } else {
                        mDemandAmountTv.setAlpha(1f);
                        mAgreementAmountTv.setAlpha(1f);
                    }
                } catch (Exception e) {
                    mDemandAmountTv.setAlpha(1f);
                    mAgreementAmountTv.setAlpha(1f);
                }
            }

            @Override
            public void onEndXData(float x) {
                LogUtil.d("DragonExclusiveLimitLoanActivity", "endx：" + x);
                // The end position is truncated to a whole number before it becomes the agreement
                // amount and the monthly figures are recomputed.
                mAgreementMoney = String.valueOf((int) x);

                countCost(borrow_money_limit, mAgreementMoney);
            }

            @Override
            public float calculate(float x) {
                // Each position converts to the net amount shown above the bar and also updates
                // mLoanMoney.
                float demand = countDemandAmount(x);
                mLoanMoney = String.valueOf(demand);
                return demand;
            }
        });
        // The first rebuild animates from min to max; once useAnimation is false the slider is
        // reset and set straight to max.
        if(useAnimation)
            setAnimation(chooseMoneyView, min, max);
        else {
            chooseMoneyView.reset();
            chooseMoneyView.setInputEndNumber(max, true);
            chooseMoneyView.setCurrentNumber(max);
            chooseMoneyView.setTopNumber(countDemandAmount(max));
        }
    }

    /**
     * Moves the slider's end value, current value and top label together from start to end over
     * 800 ms, easing in and out.
     */
    private void setAnimation(final DragableBar dragableBar, float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                dragableBar.setInputEndNumber(value, true);
                dragableBar.setCurrentNumber(value);
                dragableBar.setTopNumber(countDemandAmount(value));
            }
        });
        valueAnimator.start();
    }

    /**
     * Deducts the guarantee and service percentages and rounds to whole units through
     * Util.retainNDecimals; for example 7000 at 5 and 15 gives 5600. An unparseable percentage
     * returns 0.
     */
    private float countDemandAmount(float amount) {
        float value = 0f;
        try {
            value = amount * (1 - Float.parseFloat(mGuaranteesAmt) / 100 - Float.parseFloat(mServicesFee) / 100);
            String s = Util.retainNDecimals(value, "0");
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Records the analytics event only when the box becomes checked.
        if (b) Util.getEventCount(this, "maidian18");
    }

    /**
     * Asks for a depository status refresh, then reads the stored status: 0 prompts to open an
     * account, 2 with a stored user name asks the user to retry later, and any other value passes.
     */
    private boolean chekCunGuan() {
        DepositoryAccountOpenStatus.refresh(this.getApplicationContext());
        String s = getResources().getString(R.string.cunguan_information_open_cunguan_remind);
        if (PreferenceUtils.getInt(this, "is_depository_opened", 0) == 0) {
            DialogUtil.showDefaultDialog(this, "提示", s, "取消", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, DepositoryCreateAndSignActivity.class);
                    intent.putExtra("home_flag", "cunguan_status");
                    // Reads mUserModel when the user confirms, so it must have arrived through the
                    // sticky event by then.
                    intent.putExtra("userId", mUserModel.getUser_info().getId());
                    intent.putExtra("userName", mUserModel.getUser_info().getUser_name());
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }
            });
            return false;
        }
        if (PreferenceUtils.getInt(this, "is_depository_opened", 0) == 2 && !TextUtils.isEmpty(PreferenceUtils.getString(this.getApplicationContext(), "user_name", ""))) {
            ToastUtil.showTextLong("正在与银行同步开户信息，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * Same pattern for the borrower sign status: after a refresh request, 0 offers the signing
     * screen, 2 with a stored user name asks the user to retry, and any other value passes.
     */
    private boolean chekBorrowerFeeSign() {
        DepositoryAccountInfo.refresh(this.getApplicationContext());
        String s = getResources().getString(R.string.open_borrower_sign_remind);
        if (PreferenceUtils.getInt(this, "sign_borrower_status", 0) == 0) {
            //还未开通
            DialogUtil.showDefaultDialog(this, "提示", s, "取消", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    Intent intent = new Intent(DragonExclusiveLimitLoanActivity.this, DepositorySignBorrowerActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }
            });
            return false;
        } else if (PreferenceUtils.getInt(this, "sign_borrower_status", 0) == 2 && !TextUtils.isEmpty(PreferenceUtils.getString(this.getApplicationContext(), "user_name", ""))) {
            //开通中
            ToastUtil.showTextLong("正在与银行同步信息，请稍后重试");
            return false;
        }
        return true;
    }
}
