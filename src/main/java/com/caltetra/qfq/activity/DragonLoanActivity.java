/*
 * Lets a user choose a loan term, amount and purpose, shows the monthly repayment and fees that
 * follow, and runs payment, account-opening and borrower-signing checks before opening the
 * confirmation screen. Startup goes onCreate → sticky EventBus events set the user model and loan
 * type → getLoanFee builds the term buttons, purpose list and amount bar → each term choice calls
 * getManageFeeDetail, which reloads rates through initRate and recomputes costs through countCost
 * and countBenXi. The rate, fee and amount strings live in fields shared by these steps, so
 * initRate must fill the percentage fields before any cost is computed. Tapping Next needs a loan
 * purpose and the agreement checkbox; checkGoldsFee then either opens a payment page, whose result
 * comes back through onActivityResult, or goes straight to the confirm dialog.
 */
package com.caltetra.qfq.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.bumptech.glide.Glide;
import com.fenvito.melo.http.interfaces.CookieCallback;
import com.reyun.tracking.sdk.Tracking;
import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.ManageFeeDialogRecyclerAdapter;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.ChangeDataBarCallBack;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.CheckPayedImpl;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.interfacesimplements.GetLoanFeeImpl;
import com.caltetra.qfq.interfacesimplements.ManageFeeDetailListImpl;
import com.caltetra.qfq.interfacesimplements.SaveLoanDraftImpl;
import com.caltetra.qfq.interfacesimplements.SaveTongdunImpl;
import com.caltetra.qfq.interfacesimplements.processers.Cg_RechargeProcesser;
import com.caltetra.qfq.model.AgainPayModel;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.Cg_RechargeModel;
import com.caltetra.qfq.model.LoanFeeModel;
import com.caltetra.qfq.model.ManageFeeDetailModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.requestModel.Cg_Recharge_RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.AnimationUtils;
import com.caltetra.qfq.utils.common.DecimalCalculate;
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

import okhttp3.Cookie;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both click and checked-change listeners itself. Every clickable view registered in
 * initView lands in the one onClick method, which branches on the view id.
 */
public class DragonLoanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TestLoanActivity";

    private TextView mAgreementXssd;
    private TextView mAgreementService;
    private TextView mAgreementHt;
    private TextView mAgreementXe;
    private TextView mAgreementZx;
    private LinearLayout mBankcardLinear;
    private TextView mBankcardStatus;
    private ImageView mArrow;
    private TextView mCreditLimit; // 最高信用额度
    private TextView mAvaliableLimit; // 可用信用额度
    private DragableBar chooseMoneyView;
    private TextView mDemandAmountTv, mAgreementAmountTv;
    private TextView mPrincipalAndInterestMonthly; //等额本息
    private TextView mRefundMonthly;
    private LinearLayout refund_monthly_linear;
    private LinearLayout refund_detail_linear;
    private LinearLayout loan_lly;
    private TextView mMaxLimit;
    private TextView mMinLimit;
    private ImageView mFeeMark; // 保证金提示
    private ImageView mManageFeeMark; // 服务费提示
    private TextView mAskTip;
    private TextView mReachServiceTip;
    private ImageView mUpOrDownImg;
    private TextView mRateMonthlyTv;
    private ImageView mImgRefundMonthlySelect;
    private TextView mManageFeeMonthlyTv;  // 服务费

    private TextView bankcard_name;
    private ImageView bank_icon;
    private MyViewGroup mLoanMonthViewGroup;
    private LinearLayout mLinearLayout;
    private CheckBox mCheckboxAgreeAgreement;
    private TextView mNext;
    private UserModel mUserModel;
    private boolean isBindCard;
    /**
     * Read by setChooseMoneyViewData. getLoanFee and getManageFeeDetail assign it a fixed value
     * just before each call to that method.
     */
    private float minJ_money = 0;// 放款额度下限
    /**
     * Holds the selected term as a string of digits. countCost and getManageFeeDetail pass it to
     * Integer.parseInt, so any other content throws there.
     */
    private String borrow_money_limit;// 放款期限
    /**
     * Step size of the amount bar. setChooseMoneyViewData rounds both bounds to multiples of it
     * and divides the range by it to get the step count.
     */
    private int times = 100;
    /**
     * This field and the fee fields below hold percentages as strings, e.g. "10" meaning 10%. They
     * are parsed again at each calculation, and initRate overwrites them whenever a term is
     * chosen.
     */
    private String mGuaranteesAmt = "0";
    private String mServicesFee = "0"; // 服务费
    private String mDefaultServicesFee = "0";
    private String mManageFee = "0"; // 管理费
    /**
     * Follows the bar while it is dragged and is reset to the bar maximum in
     * setChooseMoneyViewData. mAgreementMoney changes only when a drag ends, in onEndXData, or
     * when the confirm dialog clamps it.
     */
    private String mLoanMoney = "0";
    private String mAgreementMoney = "0"; // 合约金额
    private float maxJ_money;
    private LinearLayout loan_month_linear;
    private LoanFeeModel loanFeeModel;
    /**
     * Per-term rate rows for the user level matched in initLoanMonth. initRate searches them by
     * term.
     */
    List<LoanFeeModel.DealLoanTypeUserlevelListBean.RepayTimeLevelDetailListBean> repayTimeLevelDetailListBean;
    private AuthInfoConfigModel authInfoConfigModel;
    private String use_type;
    private String yearRate;
    private UserBankCardListModel userBankCardListModel;
    /**
     * Number of term buttons. It bounds both the build loop and the reset loop in
     * initLoanMonthViewGroup.
     */
    private int loanMonthCount;
    private String mCurrentLoanMonth;
    private TextView mLoanUseTv;
    private LinearLayout mLoanUseLly;
    private List<String> loanUseList = new ArrayList<String>();
    /**
     * Number of loan purposes loaded. setDataByPopupWindow loops over this many entries when it
     * maps a chosen name back to an id.
     */
    private int count;
    /**
     * True until the first fee-detail response arrives. It decides whether setChooseMoneyViewData
     * animates the bar or jumps straight to the maximum.
     */
    private boolean useAnimation = true;
    /**
     * Both ids come from the sticky UserModelEvent. loan_type_id feeds getLoanFee,
     * getManageFeeDetail and the confirm intent, and user_level_id selects the rate row in
     * initLoanMonth.
     */
    private int loan_type_id, user_level_id;
    private double manageFeeMonthly;
    /**
     * Written by countBenXi and read right afterwards by getManageFeeDetail to build the monthly
     * total. It always holds the result of the most recent cost calculation.
     */
    private double benxi;
    /**
     * Fee breakdown from the last fee-detail response. It stays null until then, so the fee-detail
     * dialog shows nothing before it loads.
     */
    private HashMap<String, String> feeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentView(R.layout.activity_dragon_loan);
        baseInitView();
        initView();
        // Must run before getLoanFee. If a sticky UserModelEvent was posted, it is delivered
        // during registration on the main thread and sets loan_type_id and user_level_id, which
        // the fee request and initLoanMonth read.
        EventBusManager.register(this);
        getLoanFee();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the card status shows a card bound or changed on the card
        // screens once the user comes back.
        getBankCardInfo();
    }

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
     * Styles the three-step header: the first two icons get a check mark on a filled circle, and
     * the third is drawn larger with an outlined background.
     */
    private void initHeader() {
        TextView icon1 = (TextView) findViewById(R.id.auth_info_tv_icon1);
        TextView icon2 = (TextView) findViewById(R.id.auth_info_tv_icon2);
        TextView icon3 = (TextView) findViewById(R.id.auth_info_tv_icon3);
        TextView text1 = (TextView) findViewById(R.id.auth_info_tv_text1);
        TextView text2 = (TextView) findViewById(R.id.auth_info_tv_text2);
        TextView text3 = (TextView) findViewById(R.id.auth_info_tv_text3);
        View line1_1 = findViewById(R.id.auth_info_v_line1_1);
        View line1_2 = findViewById(R.id.auth_info_v_line1_2);
        View line2_1 = findViewById(R.id.auth_info_v_line2_1);
        View line2_2 = findViewById(R.id.auth_info_v_line2_2);

        icon1.setText("√");
        icon2.setText("√");
        icon3.setText("2");
        icon1.setTextColor(getResources().getColor(R.color.white));
        icon2.setTextColor(getResources().getColor(R.color.white));
        icon3.setTextColor(getResources().getColor(R.color.colorTheme));
        icon1.setBackgroundResource(R.drawable.blue_circle_bg);
        icon2.setBackgroundResource(R.drawable.blue_circle_bg);
        icon3.setBackgroundResource(R.drawable.green_stroke_bg);
        icon1.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        icon1.getLayoutParams().height = DisplayUtil.dip2px(this, 22);
        icon2.getLayoutParams().width = DisplayUtil.dip2px(this, 22);
        icon2.getLayoutParams().height = DisplayUtil.dip2px(this, 22);
        icon3.getLayoutParams().width = DisplayUtil.dip2px(this, 28);
        icon3.getLayoutParams().height = DisplayUtil.dip2px(this, 28);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text1.setTextColor(getResources().getColor(R.color.colorTheme));
        text2.setTextColor(getResources().getColor(R.color.colorTheme));
        text3.setTextColor(getResources().getColor(R.color.colorTheme));
        line1_1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        line1_2.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        line2_1.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        line2_2.setBackgroundColor(getResources().getColor(R.color.colorTheme));
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.take_money_now));
        Util.getEventCount(this, "ln_option_sel");

        mAgreementXssd = (TextView) findViewById(R.id.agreement_xssd);
        mAgreementService = (TextView) findViewById(R.id.agreement_service);
        mAgreementHt = (TextView) findViewById(R.id.agreement_ht);
        mAgreementXe = (TextView) findViewById(R.id.agreement_xe);
        mAgreementZx = (TextView) findViewById(R.id.agreement_zx);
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
        chooseMoneyView.setShowBottom(false);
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
        mNext = (TextView) findViewById(R.id.next);

        // The refund detail section starts out marked as expanded. Clicking refund_monthly_linear
        // flips this selector and the section's visibility together.
        mImgRefundMonthlySelect.setSelected(true);
        mFeeMark.setOnClickListener(this);
        mManageFeeMark.setOnClickListener(this);
        mCheckboxAgreeAgreement.setOnCheckedChangeListener(this);
        refund_monthly_linear.setOnClickListener(this);

        mUpOrDownImg.setSelected(false);
        mNext.setOnClickListener(this);

        mAgreementXssd.setOnClickListener(this);// 借款协议
        mAgreementService.setOnClickListener(this);// 中介服务协议
        mAgreementHt.setOnClickListener(this);// 担保合同
        mAgreementXe.setOnClickListener(this);// 限额保证合同
        mAgreementZx.setOnClickListener(this);// 征信查询授权协议
    }

    /**
     * This sticky, main-thread subscriber also receives the last event posted before registration.
     * A stored preference overrides the model's loan type. A null model leaves both ids at 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        this.mUserModel = event.getUserModel();
        if (mUserModel != null) {
            loan_type_id = PreferenceUtils.getInt(this, "loan_type_id_preference", mUserModel.getDeal_loan_type_id());
            user_level_id = mUserModel.getUser_info().getUser_level_id();
        }
    }

    /**
     * Shares its method name with the handler above. EventBus dispatches by parameter type, so
     * this one only receives AuthInfoConfigModelEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        this.authInfoConfigModel = event.getAuthInfoConfigModel();
    }

    /**
     * 检查用户的可是额度
     */
    private void checkUsableQuota() {
        // Both dialog buttons close the screen, so once this dialog is shown the user can only
        // leave.
        String remind = getResources().getString(R.string.text_lack_of_balance_tip);
        DialogUtil.showDefaultDialog(this, getResources().getString(R.string.bind_creditcard_real_name_tips_title),
                remind, null, getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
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
     * 计算相关费用
     */
    private void countCost(String borrow_money_limit, String borrow_money) {
        LogUtil.d("DragonLoanConfirmActivity", "borrow_money_limit" + borrow_money_limit);
        LogUtil.d("DragonLoanConfirmActivity", "borrow_money" + borrow_money);
        // Any parse failure is caught here and the previous values stay on screen. Examples are a
        // null yearRate before initRate has matched a term, an empty fee string, or a term that is
        // not a number.
        try {
            int loanMonth = Integer.parseInt(borrow_money_limit);
            double loanAmount = Double.parseDouble(borrow_money);
            countBenXi(loanMonth, loanAmount, Float.parseFloat(yearRate));

            // Both fees are flat percentages of the amount passed in. Callers pass the grossed-up
            // demand amount, so 2000 with mGuaranteesAmt "3" gives 60.00, and with mServicesFee
            // "10" gives 200.00.
            double askTip = loanAmount * Float.parseFloat(mGuaranteesAmt) / 100; // 征信费
            double reach_service_tip = loanAmount * Float.parseFloat(mServicesFee) / 100; // 服务费
            mAskTip.setText("" + Util.retain2Decimals(askTip));
            mReachServiceTip.setText("" + Util.retain2Decimals(reach_service_tip));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算借款本息
     */
    private void countBenXi(int month, double borrow_money, float repayRate) {
        // repayRate is an annual percentage. The value 12 becomes a monthly fraction of 12 / 100 /
        // 12 = 0.01.
        double realRate = repayRate / 100 / 12;
        double topNum = borrow_money * realRate;
        double value = 1 + realRate;
        try {
            // 等额本息月供 = 借款额度 * 月利率 * (1 + 月利率)^期数 / ((1 + 月利率)^期数 - 1)
            benxi = realRate == 0 ? borrow_money / month : (topNum * Math.pow(value, month) / (Math.pow(value, month) - 1));
            LogUtil.i("benxi", "" + benxi);
            // The management fee is a flat monthly percentage of the principal and is not
            // amortised. 1200 with mManageFee "1" adds 12.00 every month.
            manageFeeMonthly = borrow_money * Double.parseDouble(mManageFee) / 100;
            mManageFeeMonthlyTv.setText(Util.retain2Decimals(manageFeeMonthly));
            String benxiStr = Util.retain2Decimals(benxi);
            String manageFeeMonthlyStr = Util.retain2Decimals(manageFeeMonthly);
            // The total is summed from the two rounded strings, so the shown total equals the
            // shown parts added, e.g. 106.62 + 12.00 = 118.62.
            String benxiAndManageFeeMonthly = Util.retain2Decimals(Double.parseDouble(benxiStr) + Double.parseDouble(manageFeeMonthlyStr));
            mRefundMonthly.setText(benxiAndManageFeeMonthly);
            mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
            LogUtil.d("DragonLoanConfirmActivity", "benxi" + benxi);
            // Shows the monthly rate as a percentage: a yearRate of 12 is displayed as 1.00%.
            mRateMonthlyTv.setText(getResources().getString(R.string.rate_monthly) + Util.retain2Decimals(realRate * 100) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popupwindow 设置选中的数据
     */
    private void setDataByPopupWindow(final TextView view, List<String> datas) {
        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_loan, datas, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object data) {
                view.setText(data.toString());
                // Maps the chosen text back to an id by substring match over the first count
                // entries. Display names were cut before the first 借 in initLoanUse, so they are
                // prefixes of the full names. If several names match, the last one wins. If none
                // matches, use_type keeps its previous value.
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
        int id = v.getId();
        if (id == R.id.bankcard_linear) {
            Util.getEventCount(this, "home_page_bnk_crd_btn");
            // isBindCard is set by getBankCardInfo. Before its first answer it is false, so a tap
            // at that point opens the bind-card screen.
            if (isBindCard) {
                startActivity(new Intent(this, BankCardListActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            } else {
                startActivity(new Intent(this, BindBankCardActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

        } else if (id == R.id.lly_loan_use) {
            setDataByPopupWindow(mLoanUseTv, loanUseList);

        } else if (id == R.id.agreement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "借款协议");
            intent.putExtra("url", Const.XSSD_LOAN_PROTOCOL_URL);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

        } else if (id == R.id.refund_monthly_linear) {
            if (mImgRefundMonthlySelect.isSelected()) {
                mImgRefundMonthlySelect.setSelected(false);
                refund_detail_linear.setVisibility(View.GONE);
            } else {
                mImgRefundMonthlySelect.setSelected(true);
                refund_detail_linear.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.manage_fee_mark) {
            // Shows nothing until getManageFeeDetail has filled feeMap, because the dialog method
            // returns early on a null or empty map.
            showManageFeeDetailDialog(mAgreementMoney,feeMap);

        } else if (id == R.id.fee_mark) {
            DialogUtil.showDefaultDialog(this, "", "借款人若按时还款无逾期且没有因违约被要求提前还款的，则在借款人偿还全部应付款项后的3个工作日内平台将以信用奖励方式一次性退还到用户账户",
                    "", "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });

        } else if (id == R.id.next) {// 下一步
            Util.getEventCount(this, "maidian19");
            // The checks run in a fixed order: loan purpose first, then the agreement checkbox,
            // then the payment-status request. A failed check stops here with a toast and makes no
            // network call.
            if (!checkUseType()) {
                return;
            }
            if (mCheckboxAgreeAgreement.isChecked()) {
                //判断是否已经激活
                checkGoldsFee();
            } else {
                ToastUtil.makeText(DragonLoanActivity.this,
                        getResources().getString(R.string.text_agree_loan_protocol_tip), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.agreement_xssd) {
            jumpWeb("云桥金融借款协议", "https://agent.lender.example/resource/xy/jkxy.html");
        } else if (id ==R.id.agreement_service) {
            jumpWeb("中介服务协议", "https://agent.lender.example/resource/xy/wljdfw.html");
        } else if (id == R.id.agreement_ht) {
            jumpWeb("担保合同", "https://agent.lender.example/resource/xy/dbht.html");
        } else if (id == R.id.agreement_xe) {
            jumpWeb("限额保证合同", "https://agent.lender.example/resource/xy/xebzht.html");
        } else if (id == R.id.agreement_zx) {
            jumpWeb("征信查询授权协议", "https://agent.lender.example/resource/xy/grzx.html");
        }
    }

    private void jumpWeb(String title, String url) {
        jumpWeb(title, url, -1);
    }

    private void jumpWeb(String title, String url, int requestCode) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // -1 means a plain start with no result expected. Any other code starts the page for a
        // result, which comes back in onActivityResult.
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 再付款
     */
    private void checkGoldsFee() {
        showLoading();
        CheckPayedImpl impl = new CheckPayedImpl();
        impl.check(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                AgainPayModel againPayModel = (AgainPayModel) data;
                // An already_payment of 1 skips the payment step. The && short-circuits, so the
                // signing check and its dialog run only when the account check passes, and at most
                // one prompt appears.
                if (againPayModel.getAlready_payment() == 1) {
                    if (chekCunGuan() && chekBorrowerFeeSign()) {
                        showLoanConfirmDialog();
                    }
                } else {
                    DialogUtil.showDefaultDialog(DragonLoanActivity.this, "提示", "请您按照提示支付8元资料认证费。", "取消", "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // Opens the payment page with PAY_REQ, so a RESULT_OK with a non-null
                            // Intent resumes the flow in onActivityResult. The page address is
                            // built from the user name in mUserModel and the stored token.
                            jumpWeb("支付", "https://pay-mapi.lender.example/?m=mapi&c=qpay&a=h5&email="
                                    + mUserModel.getUser_info().getUser_name() + "&token=" + PreferenceUtils.getString(DragonLoanActivity.this, "token", "") + "&amount=8&type=2", PAY_REQ);
                        }
                        @Override
                        public void cancel() {

                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed status request only hides loading and shows a toast. Next stays usable
                // for another try.
                hideLoading();
                ToastUtil.showTextShort("请求出错");
            }
        });

    }

    /**
     * 0x111 is 273, which differs from the 1111 used by showGoldFeeDialog. That difference is how
     * onActivityResult tells the two payment results apart.
     */
    private int PAY_REQ = 0x111;

    /**
     * 开户费充值
     */
    private void payFee() {
        showLoading();
        Cg_Recharge_RequestData requestData = new Cg_Recharge_RequestData();
        requestData.setMoney(String.valueOf(0.1));
        requestData.setFee(String.valueOf(7.9));
        // Declared final so both anonymous callbacks can share it. The cookie callback fills the
        // list, and onApiSuccess copies each cookie into the WebView CookieManager for the
        // returned url, so the recharge page opens with the cookies the request received.
        final List<Cookie> cookieList = new ArrayList<>();
        new Cg_RechargeProcesser().setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    cookieList.add(cookie);
                }
                LogUtil.d(getClass().getSimpleName(), "cookie count:" + cookies.size());
            }
        }).setCallBack(new DataCallBackFull<Cg_RechargeModel>() {
            @Override
            public void onApiSuccess(Cg_RechargeModel data) {
                String url = data.getUrl();
                for (Cookie cookie : cookieList) {
                    CookieManager.getInstance().setCookie(url, cookie.toString());
                }
                Intent intent = new Intent(DragonLoanActivity.this, Cg_RechargeOrWithdrawActivity.class);
                intent.putExtra("title", "开户费充值");
                intent.putExtra("deal_type", 0);
                intent.putExtra("inlet", "lzx");
                intent.putExtra("url", url);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

            @Override
            public void onApiFailure(ResponseModel data) {
                ToastUtil.showTextShort(data.getShow_err());
            }

            @Override
            public void networkException(XsBaseException exception) {
                ToastUtil.showTextShort(getString(R.string.network_busy));
            }

            @Override
            public void onFinish() {
                // Loading is hidden only in this callback. The success and failure handlers above
                // leave it alone.
                hideLoading();
            }
        }).setContext(this).setRequestData(requestData).execute();
    }

    /**
     * 显示服务费明细
     *
     */
    private void showManageFeeDetailDialog(String  agreementMoney,HashMap<String,String> map) {
        // Returning here keeps the dialog from opening with an empty list before the fee detail
        // has loaded.
        if (map == null||map.size()==0) {
            return;
        }
        final Dialog manageFeeDetailDialog = new Dialog(this, R.style.DialogStyle);
        View manageFeeView = LayoutInflater.from(this).inflate(R.layout.manage_fee_detail_dialog_layout, null);
        manageFeeDetailDialog.setContentView(manageFeeView);
        View confirm = manageFeeView.findViewById(R.id.confirm);
        RecyclerView recyclerView = (RecyclerView) manageFeeView.findViewById(R.id.manage_fee_dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> manageFees = new ArrayList<>();
        // HashMap.values() has no defined order, so the rows may appear in any order relative to
        // the map's keys.
        manageFees.addAll(map.values());
        recyclerView.setAdapter(new ManageFeeDialogRecyclerAdapter(agreementMoney,manageFees));
        // The dialog closes only through its confirm button, because back presses and outside taps
        // are turned off.
        manageFeeDetailDialog.setCancelable(false);
        manageFeeDetailDialog.setCanceledOnTouchOutside(false);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageFeeDetailDialog.dismiss();
            }
        });

        Window window = manageFeeDetailDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Orientation 2 is landscape, where the height is the shorter side, so the dialog is 80%
        // of the short edge in both orientations. The integer division happens first: 1080 / 10 *
        // 8 = 864.
        if (getResources().getConfiguration().orientation == 2) {// 横屏
            params.width = Util.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            params.width = Util.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        window.setAttributes(params);
        manageFeeDetailDialog.show();
    }

    /**
     * 展示信息确认对话框
     */
    private void showLoanConfirmDialog() {
        DialogUtil.showDefaultDialog(this, "合约金额",
                "为了提升用户体验，并能实际满足您的资金需求，系统会根据您的需求金额进行计算，使合约金额在扣除网贷中介服务费后与您的需求金额相匹配。",
                null, "已了解", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // Clamps the agreement amount against the credit quota. Quota 5000 with
                        // amount 4500 becomes 3000. Quota 2000 with amount 2500 becomes "2000".
                        // Quota 2000 with amount 1500 is left unchanged. Any quota below 1200
                        // forces "1200".
                        if(Double.parseDouble(loanFeeModel.getCredit_quota())>=3000&&Double.parseDouble(mAgreementMoney)>=3000){
                            mAgreementMoney = "3000";
                        }else if (Double.parseDouble(loanFeeModel.getCredit_quota()) >= 1200 && Double.parseDouble(mAgreementMoney) >= Double.parseDouble(loanFeeModel.getCredit_quota())) {
                            mAgreementMoney = loanFeeModel.getCredit_quota();
                        } else if (Double.parseDouble(loanFeeModel.getCredit_quota()) < 1200) {
                            mAgreementMoney = "1200";
                        }
                        Intent intent = new Intent(DragonLoanActivity.this, DragonLoanConfirmActivity.class);
                        intent.putExtra("mAgreementMoney", mAgreementMoney);// 合约金额
                        // Both the agreement extra and the demand extra carry the clamped
                        // mAgreementMoney.
                        intent.putExtra("mLoanMoney", mAgreementMoney);// 需求金额
                        intent.putExtra("yearRate", yearRate);// 年化利率
                        intent.putExtra("borrow_money_limit", borrow_money_limit);// 借款期限
                        intent.putExtra("loan_type_id", loan_type_id);// 借款品类
                        intent.putExtra("mServicesFee", mServicesFee);// 服务费
                        intent.putExtra("mManageFee", mManageFee);// 管理费
                        intent.putExtra("use_type", use_type);// 借款用途
                        // Parses the monthly total shown on screen, so mRefundMonthly must already
                        // hold a plain number, written by countBenXi or getManageFeeDetail.
                        intent.putExtra("yueLoan", Double.parseDouble(mRefundMonthly.getText().toString()));// 月还款金额
                        startActivity(intent);
                        // Finishing here means back from the confirm screen does not return to
                        // this one.
                        finish();
                    }

                    @Override
                    public void cancel() {
                        // do nothing
                    }
                });

    }

    /**
     * 显示支付提示
     *
     * @param url
     */
    private void showGoldFeeDialog(final String url) {
        DialogUtil.showDefaultDialog(this, "提示", "即将跳转到支付页面",
                "取消", "确定",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(DragonLoanActivity.this, GoldsFeePayActivity.class);
                        intent.putExtra("url", url);
                        // Request code 1111 is handled in onActivityResult, which records the
                        // payment through Tracking before repeating the account checks.
                        startActivityForResult(intent, 1111);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    private boolean checkBankStatus() {
        // Blocks only when the card list has loaded and is empty. With a null model, before
        // getBankCardInfo answers, it returns true.
        if (userBankCardListModel != null && userBankCardListModel.getBankcard_list().size() <= 0) {
            DialogUtil.showDefaultDialog(this, "", getResources().getString(R.string.text_no_bankcard_tip),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            Intent intent = new Intent(DragonLoanActivity.this, BindBankCardActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            // do nothing
                        }
                    });

            return false;
        }
        return true;
    }

    private boolean checkUseType() {
        // initLoanUse sets use_type to the first purpose's id. This check fails only when loading
        // the purposes stopped before that assignment.
        if (TextUtils.isEmpty(use_type)) {
            ToastUtil.makeText(this, "请选择借款用途", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private Bitmap bitmap;

    /**
     * 借款是保存草稿数据并跳转
     */
    private void saveLoanDraft() {
        // The float round trip changes the text format, so "3000" becomes "3000.0".
        mLoanMoney = String.valueOf(Float.parseFloat(mAgreementMoney));// 需求金额 = 协议金额
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // Next stays disabled during the request so repeated taps cannot submit twice. Both
        // callbacks turn it back on.
        mNext.setClickable(false);
        SaveLoanDraftImpl impl = new SaveLoanDraftImpl();
        // If no draft id is stored, an empty string is sent.
        String dealTempId = PreferenceUtils.getString(this, "deal_temp_id", "");
        impl.saveLoanDraft(this, dealTempId, use_type, mLoanMoney, mAgreementMoney, yearRate, borrow_money_limit, "633000000",
                loan_type_id, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoading();
                        try {
                            SaveDetailInfoModel model = (SaveDetailInfoModel) data;
                            // With the flag at 1, the finish screen waits until saveTongduninfo
                            // succeeds; any other value goes straight to it. Exceptions thrown in
                            // either call, such as a bad deal id, are caught and printed here.
                            if (model.getTongdun_is_open() == 1) { // 是否提交同盾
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
                        mNext.setClickable(true);
                        // A failed save replaces this screen with LoanFailureActivity, which
                        // carries the server message.
                        startLoanFailureActivity(msg);
                    }
                });
    }

    private void startSubmitFinishActivity(SaveDetailInfoModel model) {
        // Overwrites the model's borrow amount with the credit quota from loanFeeModel before the
        // model is passed on.
        model.setBorrow_amount(loanFeeModel.getCredit_quota());
        // The broadcast is sent before this screen finishes, so HOME_VIEW_ACTION receivers hear
        // about the borrow success.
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
     * 保存同盾信息
     */
    private void saveTongduninfo(final SaveDetailInfoModel model) {
        showLoading();
        LogUtil.e(TAG, "提交同盾信息");
        // FMAgent.onEvent returns the string that is sent together with the deal id.
        String blackBox = FMAgent.onEvent(this);
        LogUtil.e(TAG, "blackBox:" + blackBox);
        model.setBorrow_amount(loanFeeModel.getCredit_quota());
        // Integer.parseInt throws on a non-numeric deal id. The exception reaches the try block in
        // saveLoanDraft's success handler.
        int deal_id = Integer.parseInt(model.getDeal_id());
        SaveTongdunImpl saveTongdunImpl = new SaveTongdunImpl();
        saveTongdunImpl.saveTongdunInfo(DragonLoanActivity.this, deal_id, blackBox, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                LogUtil.e(TAG, "同盾提交成功");
                startSubmitFinishActivity(model);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user stays here with a toast. The draft itself was already saved
                // by the step before.
                ToastUtil.makeText(DragonLoanActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
                hideLoading();
                LogUtil.e(TAG, "同盾提交失败");
            }
        });
    }

    private void startLoanFailureActivity(String msg) {
        // 借款失败
        Intent intent = new Intent(this, LoanFailureActivity.class);
        intent.putExtra("fail_info", msg);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 发送借款变化广播
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 初始化流借款期限布局
     */
    private void initLoanMonthViewGroup(final String[] loanMonth_list) {
        // loanMonth_list must hold at least loanMonthCount entries. initLoanMonth sets both from
        // the same array.
        if (loanMonthCount > 0) {
            for (int i = 0; i < loanMonthCount; i++) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setText(String.valueOf(loanMonth_list[i]));
                textView.setTextColor(getResources().getColor(R.color.colorTheme));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                textView.setClickable(true);
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(DisplayUtil.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, while the width of 40 is converted from dp.
                params1.leftMargin = 6;
                params1.rightMargin = 6;
                params1.topMargin = 5;
                params1.bottomMargin = 5;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every button to the unselected style, then highlights the tapped
                        // one. The button's position among the children is its index into
                        // loanMonth_list, because the buttons were added in array order.
                        for (int j = 0; j < loanMonthCount; j++) {
                            TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(j);
                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            tv.setTextColor(getResources().getColor(R.color.colorTheme));
                        }
                        int index = mLoanMonthViewGroup.indexOfChild(v);
                        TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(index);
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        tv.setTextColor(getResources().getColor(R.color.white));
                        try {
                            mCurrentLoanMonth = String.valueOf(loanMonth_list[index]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the term is stored here. The success handler of getManageFeeDetail
                        // then calls initRate and recomputes the costs for that term.
                        borrow_money_limit = mCurrentLoanMonth;
                        getManageFeeDetail(borrow_money_limit, loan_type_id);
                        Util.getEventCount(DragonLoanActivity.this, "pd_sel");
                    }
                });
                mLoanMonthViewGroup.addView(textView, params1);
            }
            // After the buttons are built, the first term is preselected; it is the shortest
            // because the list was sorted. Its fee detail is requested, and that response is what
            // first fills the rates and costs.
            borrow_money_limit = String.valueOf(loanMonth_list[0]);
            initRate(loanMonth_list[0]);
            TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(0);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            tv.setTextColor(getResources().getColor(R.color.white));
            borrow_money_limit = String.valueOf(loanMonth_list[0]);
            getManageFeeDetail(borrow_money_limit, loan_type_id);
        }
    }

    private void initRate(String time) {
        // Scans every row for the term; if several rows share it, the last wins. With no match,
        // all rate fields keep their previous values. An empty guarantee fee falls back to the
        // loan-type value, and an empty service fee falls back to the level default set in
        // initLoanMonth.
        if (repayTimeLevelDetailListBean != null && repayTimeLevelDetailListBean.size() > 0) {
            for (int i = 0; i < repayTimeLevelDetailListBean.size(); i++) {
                if (time.equals(repayTimeLevelDetailListBean.get(i).getTime())) {
                    yearRate = repayTimeLevelDetailListBean.get(i).getMaxrate();
                    mGuaranteesAmt = repayTimeLevelDetailListBean.get(i).getGuarantees_amt();// 征信费
                    mServicesFee = repayTimeLevelDetailListBean.get(i).getServices_fee();// 服务费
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
     * 获取绑卡信息
     */
    private void getBankCardInfo() {
        if (Util.checkNetwork(DragonLoanActivity.this)) {
            showLoading();
        }
        GetBankCardInfoImpl impl = new GetBankCardInfoImpl();
        impl.getBankCardInfo(DragonLoanActivity.this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    userBankCardListModel = (UserBankCardListModel) data;
                    if (userBankCardListModel.getBankcard_list().size() <= 0) {
                        isBindCard = false;
                        mBankcardStatus.setText("未绑卡");
                        bank_icon.setVisibility(View.GONE);
                    } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        isBindCard = true;
                        mBankcardStatus.setText("已绑卡");
                        bank_icon.setVisibility(View.VISIBLE);
                        bankcard_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        String bankicon = Const.IMAGE_HOST + userBankCardListModel.getBankcard_list().get(0).getBankicon();
                        Glide.with(DragonLoanActivity.this).load(bankicon).into(bank_icon);
                    }
                } catch (Exception e) {
                    // Any exception, such as a null card list, is treated as no card bound.
                    isBindCard = false;
                    mBankcardStatus.setText("未绑卡");
                    bank_icon.setVisibility(View.GONE);
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                ToastUtil.makeText(DragonLoanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取服务费
     *
     * @param months
     */
    private void getManageFeeDetail(String months, int loanTypeId) {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        String mobile = PreferenceUtils.getString(this, "user_phone", "");
        ManageFeeDetailListImpl impl = new ManageFeeDetailListImpl();
        // months must be numeric, otherwise parseInt throws before the request is sent.
        impl.getManageFeeDetailList(this, mobile, Integer.parseInt(months), loanTypeId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // Next becomes usable only after a fee detail loads. A failure turns it off, so
                // the user must tap a term again to retry.
                mNext.setClickable(true);
                ManageFeeDetailModel manageFeeDetailModel = (ManageFeeDetailModel) data;
                // The average from the response becomes the monthly management percentage that
                // countBenXi and the lines below use.
                mManageFee = String.valueOf(manageFeeDetailModel.getAvg());
                feeMap = manageFeeDetailModel.getManage_fee_list();
                //管理费变了，对应的月供就要随之变化，所以每次借款期限变化引起的管理费变化都要重新计算月供。
                initRate(borrow_money_limit);
                //月供中，本息和管理费都是基于“需求金额”而得出，但只展示“协议金额”。所以需先求出协议金额，再据此计算得到管理费月供，再加上本息月供得到总的月供
                double agreementMoney = DecimalCalculate.div(Double.parseDouble(mAgreementMoney),1-Float.parseFloat(mServicesFee)/100);
                // With mAgreementMoney "1800" and mServicesFee "10", the divisor is 1 - 10/100 =
                // 0.9. On the first load mAgreementMoney is still "0", so the costs start at zero
                // until onEndXData sets it.
                countCost(borrow_money_limit, String.valueOf(agreementMoney));
                // Uses the same formula countBenXi used and overwrites its output. The total then
                // adds the benxi just computed, e.g. 106.62 + 12 = 118.62.
                double monthlyManageFee = agreementMoney * Double.parseDouble(mManageFee) / 100;
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(monthlyManageFee));
                // benxi here is the value countCost just computed for the new term.
                mRefundMonthly.setText(Util.retain2Decimals(benxi+monthlyManageFee));

                // The fixed bounds 7000 and 1200 replace any earlier values. useAnimation false
                // makes setChooseMoneyViewData jump the bar to the maximum, so only a setup in
                // getLoanFee that runs before this handler animates.
                maxJ_money = 7000;
                minJ_money = 1200;
                useAnimation = false;
                setChooseMoneyViewData(maxJ_money, minJ_money);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                mNext.setClickable(false);
                ToastUtil.makeText(DragonLoanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取借款费用（不同借款品类的借款期限、借款费用是不同的）
     */
    private void getLoanFee() {
        if (Util.checkNetwork(DragonLoanActivity.this)) {
            showLoading();
        }
        GetLoanFeeImpl loanFeeImpl = new GetLoanFeeImpl();
        // loan_type_id comes from the sticky UserModelEvent handled during registration. Without
        // such an event it is 0.
        loanFeeImpl.getLoanFee(this, loan_type_id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                loanFeeModel = (LoanFeeModel) data;
                try {
                    // initLoanMonth runs first and itself starts the fee-detail request for the
                    // first term. Any exception in this chain skips the remaining steps, but
                    // finally still hides loading.
                    initLoanMonth();
                    minJ_money = 1200;
                    maxJ_money = 7000;

                    // A null mUserModel throws here. The catch block below then leaves the
                    // purposes and the bar unset.
                    mCreditLimit.setText(Util.retain2Decimals(mUserModel.getCredit_quota()) + "元"); // 授信额度
                    mAvaliableLimit.setText(Util.retain2Decimals(mUserModel.getUsable_quota()) + "元"); // 可用额度
                    initLoanUse(loanFeeModel.getLoan_use_list());
                    setChooseMoneyViewData(maxJ_money, minJ_money);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.makeText(DragonLoanActivity.this, msg, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    /**
     * 初始化借款期限布局
     */
    private void initLoanMonth() {
        String loanMonths = "";
        for (int i = 0; i < loanFeeModel.getDeal_loan_type_userlevel_list().size(); i++) {
            // user_level_id is compared as a string, and the last matching level wins. With no
            // match, loanMonths stays empty, parseInt("") throws, and no term buttons are built.
            if (("" + user_level_id).equals(loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getUser_level_id())) {
                mDefaultServicesFee = loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getServices_fee();// 服务费--默认服务费
                loanMonths = loanFeeModel.getDeal_loan_type_userlevel_list().get(i).getBorrow_time();// 分隔月份
                repayTimeLevelDetailListBean = loanFeeModel.getDeal_loan_type_userlevel_list().get(i)
                        .getRepay_time_level_detail_list();
            }
        }
        String[] split = loanMonths.split(",");
        List<Integer> month = new ArrayList<Integer>();
        for (String s : split) {
            month.add(Integer.parseInt(s));
        }
        // Sorted as integers, so "12,3,6" becomes 3, 6, 12 rather than string order. The sorted
        // values are written back into split, which then goes to the view group.
        Collections.sort(month);
        for (int j = 0; j < month.size(); j++) {
            split[j] = String.valueOf(month.get(j));
        }
        loanMonthCount = split.length;
        initLoanMonthViewGroup(split);
    }

    private void initLoanUse(List<LoanFeeModel.LoanUseListBean> loan_use_list) {
        // count is kept for the name-to-id lookup in setDataByPopupWindow.
        count = loan_use_list.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String name = loan_use_list.get(i).getName();
                // Names containing 借款 are cut at the first 借, so a name "X借款" is shown as "X".
                if (name.contains("借款")) {
                    name = name.substring(0, name.indexOf("借"));
                }
                loanUseList.add(name);
            }
        }
        // An empty purpose list makes get(0) throw. getLoanFee catches it, use_type stays null,
        // and checkUseType then blocks Next.
        mLoanUseTv.setText(loanUseList.get(0));
        use_type = loanFeeModel.getLoan_use_list().get(0).getId();
    }

    /**
     * 可用额度：预授信额度-服务费-保证金
     */
    private float countUsableQuota(float currentQuota, String fee, String manageFee) {
        // Empty fee strings default to 15 and 5 percent. Example: 10000 × (1 - 0.05 - 0.15) =
        // 8000. Math.rint rounds to the nearest whole number with halves to even, so 8000.5
        // becomes 8000.
        if (TextUtils.isEmpty(fee)) {
            fee = "15";
        }
        if (TextUtils.isEmpty(manageFee)) {
            manageFee = "5";
        }
        float t = currentQuota * (1 - Float.parseFloat(manageFee) / 100 - Float.parseFloat(fee) / 100);
        float usableQuota = (float) Math.rint(t);
        return usableQuota;
    }

    /**
     * 最高额度(信用额度)：预授信额度-服务费-保证金
     */
    private float countCreditLimit(float currentQuota, String fee, String manageFee) {
        // Same defaults, formula and rounding as countUsableQuota.
        if (TextUtils.isEmpty(fee)) {
            fee = "15";
        }
        if (TextUtils.isEmpty(manageFee)) {
            manageFee = "5";
        }
        float t = currentQuota * (1 - Float.parseFloat(manageFee) / 100 - Float.parseFloat(fee) / 100);
        float usableQuota = (float) Math.rint(t);
        return usableQuota;
    }

    /**
     * 最小额度：预授信额度-服务费-保证金
     */
    private float countMinLimit(float currentQuota, String fee, String manageFee) {
        if (TextUtils.isEmpty(fee)) {
            fee = "15";
        }
        if (TextUtils.isEmpty(manageFee)) {
            manageFee = "5";
        }
        float t = currentQuota * (1 - Float.parseFloat(manageFee) / 100 - Float.parseFloat(fee) / 100);
        // Rounds t up to the next multiple of 200: 7900 leaves a remainder of 100, giving 7900 -
        // 100 + 200 = 8000. An exact multiple, or a negative t whose remainder is not positive, is
        // returned unchanged.
        if (t % 200 > 0) {
            float yushu = t % 200;
            float tt = t - yushu + 200;
            return tt;
        }
        return t;
    }

    private float countAgreementMoney(float currentQuota, String fee, String manageFee) {
        if (TextUtils.isEmpty(fee)) {
            fee = "15";
        }
        if (TextUtils.isEmpty(manageFee)) {
            manageFee = "5";
        }
        // The inverse of the deduction: with the default rates, 8000 / 0.8 = 10000. Fees that add
        // up to 100 divide by zero in float arithmetic and give Infinity.
        float t = currentQuota / (1 - Float.parseFloat(manageFee) / 100 - Float.parseFloat(fee) / 100);
        return t;
    }

    private void setChooseMoneyViewData(float max, float min) {
        // The labels show the bounds as passed in, truncated to int, before the rounding below.
        mMaxLimit.setText(String.valueOf((int) max));
        mMinLimit.setText(String.valueOf((int) min));
        // Clamping first keeps max at least min. max is then rounded down and min rounded up to
        // the step, e.g. 7050 → 7000 and 1150 → 1200. Equal bounds of 1150 end as max 1100 and min
        // 1200, and that negative span falls into the temp < times branch.
        max = max < min ? min : max;
        if (max % times > 0) {
            max = max - max % times;
        }
        if (min % times > 0) {
            min = min - min % times + times;
        }
        chooseMoneyView.setMaxNumber(max); // 进度条最大值
        chooseMoneyView.setMinNumber(min); // 最小值
        chooseMoneyView.setAddNumber(times); // 添加的数量
        // Each setup resets mLoanMoney to the bar maximum.
        mLoanMoney = String.valueOf(max);
        float temp = max - min;
        if (temp < times) {
            chooseMoneyView.setTimes(1);
        } else {
            // The (int) cast applies to temp before the division, so 1200–7000 gives 5800 / 100 =
            // 58 steps.
            chooseMoneyView.setTimes((int) temp / times);
        }
        chooseMoneyView.ChooseMoneyView(new ChangeDataBarCallBack() {
            @Override
            public void onStartXData(int currentx) {

            }

            @Override
            public float calculate(float currentx) {
                // Called while the bar is dragged. It only records the value and returns it
                // unchanged.
                mLoanMoney = String.valueOf(currentx);
                return currentx;
            }

            @Override
            public void onEndXData(float endx) {
                LogUtil.d("LoanActivity", "endx：" + endx);
                // mAgreementMoney is set only here, truncated to a whole number. The demand amount
                // is grossed up by the service fee before the costs are computed: 1800 with fee
                // "10" uses the divisor 0.9.
                mAgreementMoney = String.valueOf((int)endx);// 协议金额（合约金额）
                double demandAmount = DecimalCalculate.div(Double.parseDouble(mAgreementMoney),1-Double.parseDouble(mServicesFee)/100);
                LogUtil.d("LoanActivity", "endx：" + demandAmount);
                countCost(borrow_money_limit, String.valueOf(demandAmount));
            }

            @Override
            public void doSomeOperation(Object data) {
                try {
                    // data is unboxed as an Integer. Anything else throws and falls back to full
                    // opacity. The value 1 dims both amount labels.
                    int currentNum = (int) data;
                    if (currentNum == 1) {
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
        });

        // useAnimation is true only until the first fee-detail response arrives.
        if (useAnimation) {
            setAnimation(chooseMoneyView, min, max);
        } else {
            chooseMoneyView.reset();
            // 设置结束的数据值，防止出现font==0的情况
            chooseMoneyView.setInputEndNumber(max, true);
            // 设置当前的值
            chooseMoneyView.setCurrentNumber(max);// 目前限额
            // 设置上面的值
            chooseMoneyView.setTopNumber(max);
        }
    }

    /**
     * 设置动画
     */
    private void setAnimation(final DragableBar chooseMoneyView, float min, float max) {
        // Animates from min to max over 800 ms and feeds each frame's value to the bar's end,
        // current and top numbers, so the bar ends on max just as in the path without animation.
        ValueAnimator animator = ValueAnimator.ofFloat(min, max);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                chooseMoneyView.setInputEndNumber(v, true);
                // 设置当前的值
                chooseMoneyView.setCurrentNumber(v);
                // 设置上面的值
                chooseMoneyView.setTopNumber(v);
            }
        });
        animator.start();
    }

    /**
     * 需求金额=担保额度（协议金额）- （担保额度 * 征信费率）- 担保额度 * 担保费率；
     *
     * @param mAgreementMoney2
     * @return
     */
    private float countDemandAmount(float mAgreementMoney2) {
        float demandAmount = 0;
        try {
            // Subtracts both percentages of the agreement amount: 3000 with mGuaranteesAmt "2" and
            // mServicesFee "10" gives 3000 × 0.88 = 2640. A fee string that is not a number leaves
            // the result at 0.
            demandAmount = Float.parseFloat(Util.retainNDecimals(
                    mAgreementMoney2 * (1 - Float.parseFloat(mGuaranteesAmt) / 100 - Float.parseFloat(mServicesFee) / 100), "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return demandAmount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only calls Util.getEventCount when the box becomes checked. onClick reads the checkbox
        // state itself when deciding whether Next may proceed.
        if (isChecked) {
            Util.getEventCount(this, "maidian18");
        }
    }


    /**
     * 存管开户费充值已缴纳
     */
    private boolean chekCunGuan() {
        // Asks for the stored status to be refreshed, then reads the preference. The decision uses
        // whatever value is stored at the moment of the read.
        DepositoryAccountOpenStatus.refresh(getApplicationContext());
        String cunGuanTip = getResources().getString(R.string.cunguan_information_open_cunguan_remind);
        // Status 0 opens a dialog leading to DepositoryCreateAndSignActivity and blocks. Status 2
        // blocks with a toast only when a user_name is stored. Status 1, any other value, and 2
        // without a user name all pass.
        if (PreferenceUtils.getInt(this, "is_depository_opened", 0) == 0) {//0:未开户、1成功、2开户中
            DialogUtil.showDefaultDialog(this, "提示",
                    cunGuanTip,
                    "取消", "确定",
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            Intent intent = new Intent(DragonLoanActivity.this,
                                    DepositoryCreateAndSignActivity.class);
                            intent.putExtra("home_flag", "cunguan_status");
                            intent.putExtra("userId", mUserModel.getUser_info().getId());
                            intent.putExtra("userName", mUserModel.getUser_info().getUser_name());
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
            return false;

        } else if (PreferenceUtils.getInt(this, "is_depository_opened", 0) == 2 &&
                !TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))) {
            ToastUtil.showTextLong("正在与银行同步开户信息，请稍后重试");
            return false;
        }
        return true;
    }

    private boolean chekBorrowerFeeSign() {
        DepositoryAccountInfo.refresh(getApplicationContext());
        String borrowSignTip = getResources().getString(R.string.open_borrower_sign_remind);
        // Uses the same decision table as chekCunGuan, applied to sign_borrower_status. Its dialog
        // leads to DepositorySignBorrowerActivity.
        if (PreferenceUtils.getInt(this, "sign_borrower_status", 0) == 0) {//0:未开户、1成功、2开户中
            DialogUtil.showDefaultDialog(this, "提示",
                    borrowSignTip,
                    "取消", "确定",
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            Intent intent = new Intent(DragonLoanActivity.this,
                                    DepositorySignBorrowerActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
            return false;

        } else if (PreferenceUtils.getInt(this, "sign_borrower_status", 0) == 2 &&
                !TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))) {
            ToastUtil.showTextLong("正在与银行同步信息，请稍后重试");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both payment routes need RESULT_OK and a non-null Intent. Cancelling or returning no
        // data leaves the user on this screen to tap Next again.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Records a fixed amount of 8 together with the order number from the result. The
                // amount is not read from the result.
                Tracking.setPayment(data.getStringExtra("order_no"), "pay_success", "CNY", (float) 8);
                if (chekCunGuan() && chekBorrowerFeeSign()) {
                    showLoanConfirmDialog();
                }
            }
        }
        if (requestCode == PAY_REQ && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The PAY_REQ route records no payment. It goes straight to the same account and
                // signing checks.
                if (chekCunGuan() && chekBorrowerFeeSign()) {
                    showLoanConfirmDialog();
                }
            }
        }
    }
}
