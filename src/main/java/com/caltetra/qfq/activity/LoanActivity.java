/*
 * Drives the loan request screen. onCreate builds the views, registers for the sticky user and
 * auth-config events, and calls getLoanFee. getLoanFee's reply picks the user's level, builds one
 * button per repayment term and fills the amount bar. Each term choice calls getManageFeeDetail,
 * which loads the per-term rate and fees that countCost and countBenXi turn into monthly figures.
 * Tapping next chains several gates (loan use chosen, agreement box ticked, verification fee paid,
 * depository account opened, borrower authorised) before handing the figures to
 * LoanConfirmActivity and finishing. Most state lives in mutable fields that later callbacks read,
 * so the order of these calls matters.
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
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.interfacesimplements.SaveLoanDraftImpl;
import com.caltetra.qfq.interfacesimplements.SaveTongdunImpl;
import com.caltetra.qfq.model.AgainPayModel;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.LoanFeeModel;
import com.caltetra.qfq.model.ManageFeeDetailModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.UserModel;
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
 * 我要借款界面。
 *
 */
public class LoanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Request code sent with the fee payment page in checkGoldsFee; onActivityResult acts only on
     * code 1111, which showGoldFeeDialog uses.
     */
    private static final int PAY_REQ = 291;
    private TextView mAgreementXssd;
    private TextView mAgreementService;
    private TextView mAgreementHt;
    private TextView mAgreementXe;
    private TextView mAgreementZx;
    private TextView mBankcardName;
    private ImageView mBankIcon;
    private ImageView mArrow;
    private LinearLayout mBankcardLinear;
    /**
     * Last bank card reply from getBankCardInfo; checkBankStatus treats null as passing.
     */
    private UserBankCardListModel userBankCardListModel;
    private TextView mBankcardStatus;
    /**
     * Set by getBankCardInfo and read by the bank card row click to choose between the card list
     * and the bind-card screen.
     */
    private boolean isBindCard;
    private TextView mCreditLimit;
    private TextView mAvaliableLimit;
    private TextView mDemandAmountTv;
    private TextView mAgreementAmountTv;
    private DragableBar chooseMoneyView;
    private TextView mPrincipalAndInterestMonthly;
    private TextView mRefundMonthly;
    private TextView mManageFeeMonthlyTv;
    private TextView mMinLimit;
    private TextView mMaxLimit;
    /**
     * Step of the amount bar, in currency units; setChooseMoneyViewData rounds the bar's bounds to
     * multiples of it.
     */
    private int times = 100;
    private LinearLayout refund_detail_linear;
    private LinearLayout refund_monthly_linear;
    private LinearLayout loan_lly;
    private TextView mAskTip;
    /**
     * Guarantee fee as a percent string, e.g. "15" means 15 percent of the amount; initRate
     * replaces it per term, and it must stay parseable for countCost and countDemandAmount.
     */
    private String mGuaranteesAmt = "0";
    private String mServicesFee  = "0";
    /**
     * Services fee of the user's level row, set in initLoanMonth and used by initRate when a term
     * row leaves its own services fee empty.
     */
    private String mDefaultServicesFee = "0";
    /**
     * Average monthly manage fee percent from getManageFeeDetail; stays "0" until that request
     * succeeds.
     */
    private String mManageFee= "0";
    private TextView mReachServiceTip;
    private ImageView mFeeMark;
    private ImageView mManageFeeMark;
    private ImageView mUpOrDownImg;
    private ImageView mImgRefundMonthlySelect;
    /**
     * Currently chosen term in months, as a string; set to the first term on load and replaced on
     * each term button tap.
     */
    private String borrow_money_limit;
    private float minJ_money = 0;
    /**
     * Upper bound of the amount bar, parsed from loanFeeModel.getMaximum(); showLoanConfirmDialog
     * also sends it as both amounts.
     */
    private float maxJ_money;
    private LoanFeeModel loanFeeModel;
    private String mLoanMoney = "0";
    private String mAgreementMoney = "0";
    private TextView mRateMonthlyTv;
    /**
     * Number of term buttons; the click handler loops over this many children of
     * mLoanMonthViewGroup.
     */
    private int loanMonthCount;
    private String mCurrentLoanMonth;
    private MyViewGroup mLoanMonthViewGroup;
    private UserModel mUserModel;
    private int loan_type_id;
    private String yearRate;
    private LinearLayout mLinearLayout;
    private LinearLayout loan_month_linear;
    private TextView mNext;
    private LinearLayout mLoanUseLly;
    private TextView mLoanUseTv;
    /**
     * Display names of the loan uses, possibly shortened by initLoanUse; the popup shows these.
     */
    private List<String> loanUseList = new ArrayList<>();
    /**
     * Id of the chosen loan use; checkUseType blocks the next step while it is empty.
     */
    private String use_type;
    private CheckBox mCheckboxAgreeAgreement;
    /**
     * Rate and fee rows of the matched user level, one per term; initRate searches it by term.
     */
    List<LoanFeeModel.DealLoanTypeUserlevelListBean.RepayTimeLevelDetailListBean> repayTimeLevelDetailListBean;
    private AuthInfoConfigModel authInfoConfigModel;
    /**
     * Read from the sticky user event and matched against each level row in initLoanMonth.
     */
    private int user_level_id;
    /**
     * Size of the loan use list from the server; setDataByPopupWindow loops this many entries.
     */
    private int count;
    /**
     * Manage fee rows from getManageFeeDetail; the manage fee dialog shows nothing while it is
     * null or empty.
     */
    private HashMap<String,String> feeMap;
    /**
     * Monthly principal plus interest from the last countBenXi call; getManageFeeDetail adds the
     * new manage fee to it.
     */
    private double benxi;
    /**
     * True only until the first manage fee reply, so only the first bar fill animates.
     */
    private boolean useAnimation = true;
    /**
     * Released in onDestroy if set and not yet recycled.
     */
    private Bitmap bitmap;

    private static final String TAG = "TestLoanActivity";

    /**
     * Order matters: views must exist before the sticky events and the loan fee reply touch them,
     * and registering before getLoanFee lets the sticky user event set loan_type_id, which
     * getLoanFee sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_loan);
        baseInitView();
        initView();
        // Sticky subscribers receive the last posted event of their type during registration, so
        // mUserModel and loan_type_id are filled here.
        EventBusManager.register(this);
        getLoanFee();
    }

    /**
     * Runs the bank card request on every return to the screen, so the card row updates after
     * binding a card elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBankCardInfo();

    }

    /**
     * Unregisters from the event bus so no further events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
            System.gc();
        }

    }

    /**
     * Looks up every view and attaches this activity as click and check listener; the amount bar
     * is set not draggable and the repayment detail starts shown, matching the preselected monthly
     * refund toggle.
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.take_money_now));
        setBackClick();
        Util.getEventCount(this,"ln_option_sel");
        mAgreementXssd = (TextView) findViewById(R.id.agreement_xssd);
        mAgreementService = (TextView) findViewById(R.id.agreement_service);
        mAgreementHt = (TextView) findViewById(R.id.agreement_ht);
        mAgreementXe = (TextView) findViewById(R.id.agreement_xe);
        mAgreementZx = (TextView) findViewById(R.id.agreement_zx);
        mBankcardStatus = (TextView) findViewById(R.id.bankcard_status);
        mBankcardName = (TextView) findViewById(R.id.bankcard_name);
        mBankIcon = (ImageView) findViewById(R.id.bank_icon);
        mArrow = (ImageView) findViewById(R.id.arrow);
        mBankcardLinear = (LinearLayout) findViewById(R.id.bankcard_linear);
        mBankcardLinear.setOnClickListener(this);
        mCreditLimit = (TextView) findViewById(R.id.credit_limit);
        mAvaliableLimit = (TextView) findViewById(R.id.avaliable_limit);
        mDemandAmountTv = (TextView) findViewById(R.id.tv_demand_amount);
        mAgreementAmountTv = (TextView) findViewById(R.id.tv_agreement_amount);
        chooseMoneyView = (DragableBar) findViewById(R.id.choose_money_view);
        chooseMoneyView.setDragableEnable(false);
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

        mImgRefundMonthlySelect.setSelected(true);
        mFeeMark.setOnClickListener(this);
        mManageFeeMark.setOnClickListener(this);
        mCheckboxAgreeAgreement.setOnCheckedChangeListener(this);
        refund_monthly_linear.setOnClickListener(this);
        mAgreementXssd.setOnClickListener(this);
        mAgreementService.setOnClickListener(this);
        mAgreementHt.setOnClickListener(this);
        mAgreementXe.setOnClickListener(this);
        mAgreementZx.setOnClickListener(this);
        mUpOrDownImg.setSelected(false);
        mNext.setOnClickListener(this);

    }



    /**
     * Stores the user and picks the loan type id, taking a saved preference first and falling back
     * to the user's own type id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        if (null != mUserModel) {
            loan_type_id = PreferenceUtils.getInt(this, "loan_type_id_preference",
                    mUserModel.getDeal_loan_type_id());
            user_level_id = mUserModel.getUser_info().getUser_level_id();
        }
    }

    /**
     * Overload on a different event type; the event bus dispatches by parameter type, so this
     * receives only auth-config events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }

    /**
     * 提示可用额度不足，确认或取消后关闭界面。
     *
     */
    private void checkUsableQuota() {
        // Both dialog buttons close the screen, so the user cannot continue once this tip is
        // shown.
        String content = getResources().getString(R.string.text_lack_of_balance_tip);
        DialogUtil.showDefaultDialog(this, getResources().getString(R.string.bind_creditcard_real_name_tips_title),
                content, null, getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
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
     * Parses the term and amount, refreshes the monthly figures through countBenXi, then shows the
     * guarantee and services fees as percent of the amount; e.g. 10000 at 15 and 5 percent gives
     * 1500.00 and 500.00. Any parse failure, including a null yearRate, is caught and leaves
     * earlier text in place.
     */
    private void countCost(String borrowTimes, String dataAmount) {
        try {
            // This local shadows the bar step field of the same name.
            int times = Integer.parseInt(borrowTimes);
            double jkMoney = Double.parseDouble(dataAmount);
            countBenXi(times,jkMoney,Float.parseFloat(yearRate));
            double cdMoney = jkMoney * Float.parseFloat(mGuaranteesAmt) /100;
            double zxMoney = jkMoney * Float.parseFloat(mServicesFee) /100;
            mAskTip.setText(""+Util.retain2Decimals(cdMoney));
            mReachServiceTip.setText(""+Util.retain2Decimals(zxMoney));

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Computes the level monthly payment with the annuity formula. Example: yearRate 12 gives x =
     * 0.01; for 10000 over 12 months, 100 * 1.01^12 / (1.01^12 - 1) is about 888.49. A zero rate
     * uses plain division instead, so 12000 over 12 gives 1000.
     */
    private void countBenXi(int times, double jkMoney, float yearRate) {
        double x = yearRate/100/12;
        double temp = jkMoney*x;
        try {
            benxi = x == 0 ? jkMoney/times : temp * Math.pow(1+x,times)/(Math.pow(1+x,times)-1);
            LogUtil.i("benxi",""+benxi);
            // Manage fee is a flat monthly percent of the amount, e.g. 10000 at 0.5 gives 50.
            double monthlyFree = jkMoney * Double.parseDouble(mManageFee) /100;
            mManageFeeMonthlyTv.setText(Util.retain2Decimals(monthlyFree));
            String benxifen = Util.retain2Decimals(benxi);
            String manageFreeFen = Util.retain2Decimals(monthlyFree);
            // Both parts are rounded to two decimals before they are added, so the total equals
            // the sum of the shown parts, e.g. 888.49 + 50.00 = 938.49.
            String refundMonthlyFen = Util.retain2Decimals(Double.parseDouble(benxifen)+Double.parseDouble(manageFreeFen));
            mRefundMonthly.setText(refundMonthlyFen);
            mPrincipalAndInterestMonthly.setText(Util.retain2Decimals(benxi));
            // Shows the monthly rate as a percent, e.g. yearRate 12 becomes 1.00%.
            mRateMonthlyTv.setText(getResources().getString(R.string.rate_monthly)+Util.retain2Decimals(x*100)+"%");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 弹出借款用途选择框
     */
    private void setDataByPopupWindow(final TextView tv, List<String> data) {
        // The popup shows the possibly shortened names, so the id lookup below matches by
        // containment rather than equality.
        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_loan, data,
                new PopupWindowUtils.PopupupWindowCallBack() {
                    @Override
                    public void onConfirm(Object obj) {
                        tv.setText(obj.toString());
                        // Every entry whose full name contains the chosen text is checked, and the
                        // last such entry sets use_type.
                        for (int i = 0; i<count; i++){
                            if (loanFeeModel.getLoan_use_list().get(i).getName().contains(obj.toString())){
                                use_type = loanFeeModel.getLoan_use_list().get(i).getId();
                            }

                        }

                    }
                });
    }


    /**
     * Routes all clicks: agreement links open the web view, the bank row opens card list or
     * binding, the refund row toggles the detail block, the marks open fee dialogs, and next runs
     * the checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_xssd:
                jumpWeb("借款协议","https://agent.loanapp.example/resource/xy/jkxy.html");
                break;
            case R.id.agreement_service:

                jumpWeb("中介服务协议","https://agent.loanapp.example/resource/xy/wljdfw.html");
                break;
            case R.id.agreement_ht:

                jumpWeb("担保合同","https://agent.loanapp.example/resource/xy/dbht.html");
                break;
            case R.id.agreement_xe:
                jumpWeb("限额保证合同","https://agent.loanapp.example/resource/xy/xebzht.html");
                break;
            case R.id.agreement_zx:
                jumpWeb("征信查询授权协议","https://agent.loanapp.example/resource/xy/grzx.html");
                break;
            case R.id.bankcard_linear:
                Util.getEventCount(this,"home_page_bnk_crd_btn");
                if (isBindCard){
                    startActivity(new Intent(this, BankCardListActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }else {
                    startActivity(new Intent(this, BindBankCardActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }

                break;
            case R.id.agreement:
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("title","借款协议");
                intent.putExtra("url",Const.XSSD_LOAN_PROTOCOL_URL);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.refund_monthly_linear:
                // The selected state of the toggle image doubles as the expanded flag of the
                // detail block.
                if (mImgRefundMonthlySelect.isSelected()){
                    mImgRefundMonthlySelect.setSelected(false);
                    refund_detail_linear.setVisibility(View.GONE);
                }else {
                    mImgRefundMonthlySelect.setSelected(true);
                    refund_detail_linear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.next:
                Util.getEventCount(this,"maidian19");
                // Order of gates: a loan use must be chosen, then the agreement box must be
                // ticked, and only then is the fee payment checked over the network.
                if (checkUseType()){
                    if (mCheckboxAgreeAgreement.isChecked()){
                        checkGoldsFee();
                    }else {
                        ToastUtil.makeText(this,getResources().getString(R.string.text_agree_loan_protocol_tip),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.manage_fee_mark:
                // Passes the current agreement amount; the dialog returns early until
                // getManageFeeDetail has filled feeMap.
                showManageFeeDetailDialog(mAgreementMoney,feeMap);

                break;
            case R.id.fee_mark:

                DialogUtil.showDefaultDialog(this, "", "借款人若按时还款无逾期且没有因违约被要求提前还款的，则在借款人偿还全部应付款项后的3个工作日内平台将以信用奖励方式一次性退还到用户账户","", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {

                    }
                });

                break;
            case R.id.lly_loan_use:
                setDataByPopupWindow(mLoanUseTv, loanUseList);

                break;
            default:
                break;
        }
    }


    /**
     * Request code -1 means no result is wanted.
     */
    private void jumpWeb(String title, String url) {
        jumpWeb(title,url,-1);
    }

    /**
     * Any code other than -1 starts the page for a result, which arrives in onActivityResult.
     */
    private void jumpWeb(String title, String url, int requestCode) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (requestCode==-1){
            startActivity(intent);
        }else {
            startActivityForResult(intent,requestCode);
        }
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 检查资料认证费是否已经支付
     * */
    private void checkGoldsFee() {
        // The loading view is hidden in both callbacks.
        showLoading();
        new CheckPayedImpl().check(this, new DataCallBack() {
            @Override
            public void onSuccess(final Object data) {
                hideLoading();
                AgainPayModel model = (AgainPayModel) data;
                // Only a paid fee lets the flow go on; the account and authorisation checks each
                // show their own prompt and stop the chain when they fail.
                if (model.getAlready_payment() == 1){
                    if (chekCunGuan()){
                        if (chekBorrowerFeeSign()){
                            showLoanConfirmDialog();
                        }
                    }
                }else {
                    // Otherwise a dialog offers the payment page, built from the user's name and
                    // saved token, and opened for a result with PAY_REQ.
                    DialogUtil.showDefaultDialog(LoanActivity.this, "提示", "请您按照提示支付18元资料认证费。", "取消", "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            jumpWeb("支付",
                                    "https://golds-mapi.loanapp.example/?m=mapi&c=qpay&a=h5&email="
                                            +mUserModel.getUser_info().getUser_name()
                                            +"&token="+ PreferenceUtils.getString(LoanActivity.this,"token","")
                                            +"&amount=18&type=6",PAY_REQ);
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil.showTextShort("请求出错");
            }
        });

    }

    /**
     * 显示管理费明细
     * */
    private void showManageFeeDetailDialog(String agreeMent, HashMap<String , String> feeMap) {
        // Nothing is shown before the manage fee list has loaded or when it is empty.
        if (feeMap == null || feeMap.size() == 0)return;
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.manage_fee_detail_dialog_layout,null);
        dialog.setContentView(layout);
        View confirm = layout.findViewById(R.id.confirm);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.manage_fee_dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> data = new ArrayList<>();
        // Rows appear in the map's value iteration order, which HashMap does not define.
        data.addAll(feeMap.values());
        ManageFeeDialogRecyclerAdapter adapter = new ManageFeeDialogRecyclerAdapter(agreeMent,data);
        recyclerView.setAdapter(adapter);

        // Only the confirm button closes the dialog; back and outside taps are ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // In landscape the height is the shorter side, so in both orientations the width is eight
        // tenths of the shorter side; integer division truncates first, e.g. 1085 / 10 * 8 = 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = ((int) (Util.getDisplayMetrics(this).heightPixels / 10 * 8)); //宽度
        } else {
            lp.width = ((int) (Util.getDisplayMetrics(this).widthPixels / 10 * 8)); //宽度
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    // 显示数据让用户确认借款。
    private void showLoanConfirmDialog() {
        // Both amounts are taken from the bar's upper bound, not from the last bar position.
        mAgreementMoney = String.valueOf(maxJ_money);
        mLoanMoney = String.valueOf(maxJ_money);
        Intent intent = new Intent(this,LoanConfirmActivity.class);
        intent.putExtra("mAgreementMoney",mAgreementMoney);
        intent.putExtra("mLoanMoney",mLoanMoney);
        intent.putExtra("yearRate",yearRate);
        intent.putExtra("borrow_money_limit",borrow_money_limit);
        intent.putExtra("loan_type_id",loan_type_id);
        intent.putExtra("mServicesFee",mServicesFee);
        intent.putExtra("mManageFee",mManageFee);
        intent.putExtra("use_type",use_type);
        // Parses the shown monthly refund, so that text must hold a number when this runs.
        intent.putExtra("yueLoan",Double.parseDouble(mRefundMonthly.getText().toString()));
        startActivity(intent);
        // Finishing removes this screen, so back from the confirm screen does not return here.
        finish();


    }
    //提示即将跳转到认证费支付页面
    private void showGoldFeeDialog(final String url) {
        // Opens GoldsFeePayActivity with code 1111; its result is handled in onActivityResult.
        DialogUtil.showDefaultDialog(this, "提示", "即将跳转到支付页面", "取消", "确定", new DialogUtil.DialogClickListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                Intent intent = new Intent(LoanActivity.this, GoldsFeePayActivity.class);
                intent.putExtra("url",url);
                startActivityForResult(intent,1111);
            }
        });
    }

    /**
     * Returns true when no card reply has arrived yet; a reply with no cards shows a bind-card
     * prompt and returns false.
     */
    private boolean checkBankStatus() {
        if (userBankCardListModel!=null){
            if (userBankCardListModel.getBankcard_list().size() <= 0){
                DialogUtil.showDefaultDialog(this, "", getResources().getString(R.string.text_no_bankcard_tip),
                        getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil.DialogClickListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                Intent intent = new Intent(LoanActivity.this, BindBankCardActivity.class);
                                startActivity(intent);
                            }
                        });
                return false;
            }
        }
        return true;
    }

    /**
     * use_type is set to the first loan use on load, so this only fails before the fee reply
     * arrives or when that step was skipped.
     */
    private boolean checkUseType(){
        if (TextUtils.isEmpty(use_type)){
            ToastUtil.makeText(this,"请选择借款用途",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The agreement amount comes from loanFeeModel.getXieSi() and the demand amount is derived
     * from it with countDemandAmount, e.g. 10000 at 15 and 5 percent gives 8000.
     */
    private void saveLoanDraft(){

        mAgreementMoney = loanFeeModel.getXieSi();
        mLoanMoney = String.valueOf(countDemandAmount(Float.parseFloat(mAgreementMoney)));
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // Next stays unclickable until the request ends, which blocks repeated submissions; both
        // callbacks enable it again.
        mNext.setClickable(false);
        new SaveLoanDraftImpl().saveLoanDraft(this, PreferenceUtils.getString(this,"deal_temp_id",""), use_type, mLoanMoney, mAgreementMoney, yearRate, borrow_money_limit, "633000000", loan_type_id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();

                try {
                    final SaveDetailInfoModel model = (SaveDetailInfoModel) data;
                    // A flag in the reply decides whether device data is sent before the finish
                    // page opens.
                    if (model.getTongdun_is_open() == 1){
                        saveTongduninfo(model);
                    }else {
                        startSubmitFinishActivity(model,null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    mNext.setClickable(true);
                }

            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                mNext.setClickable(true);
                // A failed save ends on the failure screen, which also closes this one.
                startLoanFailureActivity(message);
            }
        });
    }

    /**
     * 开启匹配
     * */
    private void execute(String dealId,final SaveDetailInfoModel model) {
        // Starts matching for the given deal; success opens the match screen with the result.
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        new MateImpl().bind(this, dealId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                final MateModel mateModel  = (MateModel)data;
                startSubmitFinishActivity(model,mateModel);
            }

            @Override
            public void onFailure(String message) {
                // On failure the submit finish page still opens, just without a match result.
                startSubmitFinishActivity(model,null);
                hideLoading();
                ToastUtil.makeText("请求错误", Toast.LENGTH_SHORT).show();

            }
        });

    }

    //开启提交完成界面，若匹配失败   mateModel==null,否者传model
    private void startSubmitFinishActivity(SaveDetailInfoModel model,MateModel mateModel) {
        // A null match result opens SubmitFinishActivity; otherwise MateActivity receives both
        // models. Either way the borrow amount is set, the home screen is notified and this screen
        // finishes.
        if (mateModel == null){
            model.setBorrow_amount(loanFeeModel.getXieSi());
            sendBroadcast();
            Intent intent = new Intent(LoanActivity.this, SubmitFinishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SaveDetailInfoModel",model);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        }else {
            model.setBorrow_amount(loanFeeModel.getXieSi());
            sendBroadcast();
            Intent intent = new Intent(LoanActivity.this, MateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SaveDetailInfoModel",model);
            bundle.putSerializable("mateModel",mateModel);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        }
    }
    /**
     * 提交同盾数据
     *
     */
    private void saveTongduninfo(final SaveDetailInfoModel model) {
        showLoading();

        LogUtil.e(TAG,"提交同盾信息");
        // FMAgent.onEvent returns the device data string that is sent with the deal id.
        String blackBox = FMAgent.onEvent(this);
        LogUtil.e(TAG,"blackBox:"+blackBox);
        model.setBorrow_amount(loanFeeModel.getXieSi());
        // Deal id must be a numeric string; otherwise parseInt throws before any request is sent.
        int dealId = Integer.parseInt(model.getDeal_id());

        new SaveTongdunImpl().saveTongdunInfo(this, dealId, blackBox, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                LogUtil.e(TAG,"同盾提交成功");
                startSubmitFinishActivity(model,null);
            }

            @Override
            public void onFailure(String message) {
                // On failure the user stays on this screen with a toast, so they can try again.
                ToastUtil.makeText(LoanActivity.this, message, Toast.LENGTH_SHORT).show();
                hideLoading();
                LogUtil.e(TAG,"同盾提交失败");
            }
        });

    }
// 开启借款失败页面。

    private void startLoanFailureActivity(String message) {
        // Passes the server message to the failure screen and closes this one.
        Intent intent = new Intent(this, LoanFailureActivity.class);
        intent.putExtra("fail_info", message);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

    }

    /**
     * 发送借款成功广播给首页
     */
    private void sendBroadcast() {
        // Home screen receivers filter on HOME_VIEW_ACTION and read the type extra; the call below
        // is Context.sendBroadcast, not this no-argument method.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.BORROW_SUCCESS);
        sendBroadcast(intent);
    }

    /**
     * 初始化借款期限布局
     */
    private void initLoanMonthViewGroup(final String[] monthStr) {
        // Adds one bordered button per term, then selects the first, applies its rates and fetches
        // its manage fees; with no terms nothing happens.
        if (loanMonthCount > 0) {
            for (int x = 0; x < loanMonthCount; x++) {
                final TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setText(String.valueOf(monthStr[x]));
                textView.setTextColor(getResources().getColor(R.color.colorTheme));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                textView.setClickable(true);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(DisplayUtil.dip2px(this, 40), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = 6;
                layoutParams.topMargin = 5;
                layoutParams.bottomMargin = 5;

                // Each tap first resets every term button, then highlights the tapped one, so
                // exactly one looks selected.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int x = 0; x < loanMonthCount; x++) {
                            TextView tv = (TextView) mLoanMonthViewGroup.getChildAt(x);
                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                            tv.setTextColor(getResources().getColor(R.color.colorTheme));
                        }
                        // The index of the tapped view picks the term, which assumes the group
                        // holds only these buttons, in the same order as monthStr.
                        int i = mLoanMonthViewGroup.indexOfChild(v);
                        TextView t = (TextView) mLoanMonthViewGroup.getChildAt(i);
                        t.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
                        t.setTextColor(getResources().getColor(R.color.white));

                        // If the index lookup fails, mCurrentLoanMonth keeps its old value and
                        // that term is fetched again.
                        try {
                            mCurrentLoanMonth = String.valueOf(monthStr[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        borrow_money_limit = mCurrentLoanMonth;
                        getManageFeeDetail(borrow_money_limit,loan_type_id);
                        Util.getEventCount(LoanActivity.this,"pd_sel");
                    }

                });
                mLoanMonthViewGroup.addView(textView, layoutParams);
            }
            // initRate runs before getManageFeeDetail so the first term's rate and fees are set
            // even before the manage fee reply.
            borrow_money_limit = String.valueOf(monthStr[0]);
            initRate(monthStr[0]);
            final TextView textView = (TextView) mLoanMonthViewGroup.getChildAt(0);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_selected_bg));
            textView.setTextColor(getResources().getColor(R.color.white));
            borrow_money_limit = String.valueOf(monthStr[0]);
            getManageFeeDetail(borrow_money_limit,loan_type_id);


        }
    }
    /**
     * Copies rate, guarantee fee and services fee from the row whose time equals month; empty fees
     * fall back to the loan-wide guarantee and the level's services fee. If no row matches, the
     * previous values stay.
     */
    private void initRate(String month){
        if (repayTimeLevelDetailListBean!=null&&repayTimeLevelDetailListBean.size()>0){
            for (int i = 0; i<repayTimeLevelDetailListBean.size(); i++){
                if (month.equals(repayTimeLevelDetailListBean.get(i).getTime())){
                    yearRate = repayTimeLevelDetailListBean.get(i).getMaxrate();
                    mGuaranteesAmt = repayTimeLevelDetailListBean.get(i).getGuarantees_amt();
                    mServicesFee = repayTimeLevelDetailListBean.get(i).getServices_fee();
                    if (TextUtils.isEmpty(mGuaranteesAmt)) mGuaranteesAmt = loanFeeModel.getGuarantees_amt();
                    if (TextUtils.isEmpty(mServicesFee)) mServicesFee = mDefaultServicesFee;
                }
            }
        }
    }

    /**
     * Only the first card is shown. Any exception while reading the reply is handled as if no card
     * is bound, and loading always hides.
     */
    private void getBankCardInfo() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    userBankCardListModel = (UserBankCardListModel)data;
                    if (userBankCardListModel.getBankcard_list().size() <= 0) {
                        isBindCard = false;
                        mBankcardStatus.setText("未绑卡");
                        mBankIcon.setVisibility(View.GONE);
                    } else if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        isBindCard = true;
                        mBankcardStatus.setText("已绑卡");
                        mBankIcon.setVisibility(View.VISIBLE);
                        mBankcardName.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        String path = Const.IMAGE_HOST+userBankCardListModel.getBankcard_list().get(0).getBankicon();
                        Glide.with(LoanActivity.this).load(path).into(mBankIcon);
                    }

                }catch (Exception e){
                    isBindCard = false;
                    mBankcardStatus.setText("未绑卡");
                    mBankIcon.setVisibility(View.GONE);
                }finally {
                    hideLoading();
                }

            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil.makeText(LoanActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 获取管理费明细
     */
    private void getManageFeeDetail(String borrowTime,int typeId) {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // The saved phone number defaults to empty when none is stored.
        final String mobile = PreferenceUtils.getString(this, "user_phone", "");
        // borrowTime must parse as an integer, or the request is never sent.
        new ManageFeeDetailListImpl().getManageFeeDetailList(this, mobile,Integer.parseInt(borrowTime),typeId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // A successful reply re-enables next; the failure callback below disables it
                // again.
                mNext.setClickable(true);

                ManageFeeDetailModel model = (ManageFeeDetailModel) data;
                // Refreshes the term's rates first, then computes the monthly manage fee from the
                // current agreement amount, e.g. 10000 at 0.5 gives 50.00, and adds it to the
                // stored monthly principal plus interest.
                mManageFee = String.valueOf(model.getAvg());
                feeMap = model.getManage_fee_list();

                initRate(borrow_money_limit);
                double wy = Double.parseDouble(mAgreementMoney);
                double wyglf = wy * Double.parseDouble(mManageFee) / 100;/**计算每月管理费**/
                mManageFeeMonthlyTv.setText(Util.retain2Decimals(wyglf));
                mRefundMonthly.setText(Util.retain2Decimals(benxi+wyglf));
                // Resets the bar to the full range; useAnimation is cleared first, so the bar
                // jumps to the maximum without animating.
                minJ_money = 0;
                maxJ_money = Float.parseFloat(loanFeeModel.getMaximum());
                useAnimation = false;
                setChooseMoneyViewData(maxJ_money,minJ_money);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                // The selected term has no matching fees yet, so the next step stays blocked
                // until a term's fees load.
                mNext.setClickable(false);
                ToastUtil.makeText(LoanActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取借款手续费、期限等
     */
    private void getLoanFee() {
        if (Util.checkNetwork(this)) {
            showLoading();
        }
        // Sends loan_type_id, which the sticky user event set during registration.
        new GetLoanFeeImpl().getLoanFee(this, loan_type_id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                loanFeeModel = (LoanFeeModel) data;


                // Steps run in order inside one try; if any throws, for example when no level
                // matches or mUserModel is null, the later steps are skipped but loading still
                // hides.
                try {
                    initLoanMonth();
                    minJ_money = 0;
                    maxJ_money = Float.parseFloat(loanFeeModel.getMaximum());
                    mCreditLimit.setText(Util.retain2Decimals(mUserModel.getCredit_quota())+"元");
                    mAvaliableLimit.setText(Util.retain2Decimals(mUserModel.getUsable_quota())+"元");
                    initLoanUse(loanFeeModel.getLoan_use_list());
                    setChooseMoneyViewData(maxJ_money, minJ_money);

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    hideLoading();
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(LoanActivity.this, message, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    /**
     * 初始化借款期限
     */
    private void initLoanMonth() {
        // Keeps the last level row whose id equals user_level_id; with no match timeStr stays
        // empty and parsing it below throws.
        String timeStr = "";
        for (int x = 0; x < loanFeeModel.getDeal_loan_type_userlevel_list().size(); x++) {
            if (String.valueOf(user_level_id).
                    equals(loanFeeModel.getDeal_loan_type_userlevel_list().get(x).getUser_level_id())) {
                mDefaultServicesFee = loanFeeModel.getDeal_loan_type_userlevel_list().get(x).getServices_fee();
                timeStr = loanFeeModel.getDeal_loan_type_userlevel_list().get(x).getBorrow_time();
                repayTimeLevelDetailListBean = loanFeeModel.getDeal_loan_type_userlevel_list().get(x).getRepay_time_level_detail_list();

            }
        }
        // Terms arrive as comma-separated months and are sorted numerically, e.g. "12,3,6" becomes
        // 3, 6, 12.
        String[] month = timeStr.split(",");
        List<Integer> m = new ArrayList<>();
        for (String aMonth : month) {
            m.add(Integer.parseInt(aMonth));
        }
        Collections.sort(m);
        for (int u= 0; u < m.size();u++){
            month[u] = String.valueOf(m.get(u));
        }

        // Count of buttons equals the number of listed terms.
        loanMonthCount = month.length;
        initLoanMonthViewGroup(month);
    }

    /**
     * Names containing "借款" are cut just before their first "借" for display. The first use becomes
     * the default, so the list must not be empty or get(0) throws.
     */
    private void initLoanUse(List<LoanFeeModel.LoanUseListBean> loan_use_list) {
        count = loan_use_list.size();
        if (count>0){
            for (int i = 0; i<count;i++){
                String s = loan_use_list.get(i).getName();
                if (s.contains("借款")){
                    s = s.substring(0, s.indexOf("借"));
                }
                loanUseList.add(s);
            }
        }
        mLoanUseTv.setText(loanUseList.get(0));
        use_type = loanFeeModel.getLoan_use_list().get(0).getId();
    }

    /**
     * 计算可用额度
     * @param money 协议金额
     */
    private float countUsableQuota(float money,String gRate,String sRate) {
        // Empty rates default to 15 for guarantee and 5 for services; 10000 then gives rint(10000
        // * 0.8) = 8000.
        gRate = TextUtils.isEmpty(gRate)?"15":gRate;
        sRate = TextUtils.isEmpty(sRate)?"5":sRate;
        return (float) Math.rint(money * (1 - Float.parseFloat(sRate)/100 - Float.parseFloat(gRate)/100));
    }

    /**
     * 计算信用额度
     * @param money 协议金额
     */
    private float countCreditLimit(float money,String gRate,String sRate) {
        // Same formula and defaults as countUsableQuota: 10000 gives 8000.
        gRate = TextUtils.isEmpty(gRate)?"15":gRate;
        sRate = TextUtils.isEmpty(sRate)?"5":sRate;
        return (float) Math.rint(money * (1 - Float.parseFloat(sRate)/100 - Float.parseFloat(gRate)/100));
    }

    /**
     * 计算最小限额
     * @param money  协议金额
     */
    private float countMinLimit(float money,String gRate,String sRate) {
        // Rounds the net amount up to the next multiple of 200. Example with the default 15 and 5:
        // 10100 nets 8080, remainder 80, result 8200; 10000 nets 8000 and stays.
        gRate = TextUtils.isEmpty(gRate)?"15":gRate;
        sRate = TextUtils.isEmpty(sRate)?"5":sRate;
        float temp = money * (1 - Float.parseFloat(sRate)/100 - Float.parseFloat(gRate)/100);
        float jdz = temp % 200;
        if (jdz > 0) {
            return temp - jdz + 200;
        } else {
            return temp;
        }
    }

    /**
     * 计算协议金额
     * @param money  金额
     */
    private float countAgreementMoney(float money,String gRate,String sRate) {
        gRate = TextUtils.isEmpty(gRate)?"15":gRate;
        sRate = TextUtils.isEmpty(sRate)?"5":sRate;
        // Reverses the net formula: with 15 and 5, 8000 / 0.8 gives 10000.
        float temp = money / (1 - Float.parseFloat(sRate) / 100 - Float.parseFloat(gRate) / 100);
        return temp;
    }

    // 设置拖动控件上的数据。
    private void setChooseMoneyViewData(float maxva, float minva) {

        // Labels show the raw bounds, truncated to whole numbers, before the rounding below.
        mMaxLimit.setText(String.valueOf((int) maxva));
        mMinLimit.setText(String.valueOf((int) minva));
        // An upper bound below the lower bound is raised to it, so the range is never negative.
        maxva = maxva > minva ? maxva : minva;
        // Upper bound rounds down and lower bound up to whole steps, e.g. 5050 and 30 become 5000
        // and 100.
        if (maxva % times > 0) {
            maxva = maxva - maxva % times;
        }
        if (minva % times > 0) {
            minva = minva - minva % times + times;
        }

        chooseMoneyView.setMaxNumber(maxva);
        chooseMoneyView.setMinNumber(minva);
        chooseMoneyView.setAddNumber(times);

        // Starts the demand amount at the top of the range; the calculate callback overwrites it
        // as the bar moves.
        mLoanMoney = String.valueOf(maxva);

        // Step count is the range divided by the step, e.g. 0 to 5000 gives 50; a range under one
        // step still gets one.
        if ((maxva - minva) < times) {
            chooseMoneyView.setTimes(1);
        }else {
            chooseMoneyView.setTimes((int) (maxva - minva) / times);
        }
        chooseMoneyView.ChooseMoneyView(new ChangeDataBarCallBack() {
            @Override
            public void onStartXData(int i) {

            }

            // When a move ends, the bar value is truncated to whole units and becomes the
            // agreement amount, and the monthly figures are recomputed for the current term.
            @Override
            public void onEndXData(float v) {
                LogUtil.d("LoanActivity","endx："+v);
                mAgreementMoney = String.valueOf((int)v);
                countCost(borrow_money_limit,mAgreementMoney);
            }

            @Override
            public float calculate(float v) {
                mLoanMoney = String.valueOf(v);
                return v;
            }

            // An Integer 1 dims both amount labels; any other value, or a non-Integer that makes
            // the cast throw, restores full opacity.
            @Override
            public void doSomeOperation(Object t) {

                try {
                    if ((Integer)t == 1) {
                        mDemandAmountTv.setAlpha( 0.3f);
                        mAgreementAmountTv.setAlpha(0.3f );
                    } else {
                        mDemandAmountTv.setAlpha( 1f);
                        mAgreementAmountTv.setAlpha(1f);

                    }
                } catch (Exception e) {
                    mDemandAmountTv.setAlpha(1f);
                    mAgreementAmountTv.setAlpha(1f);
                }

            }
        });
        // First fill animates the bar from the lower to the upper bound; later fills reset it and
        // set it straight to the upper bound.
        if (useAnimation){
            setAnimation(chooseMoneyView,minva,maxva);
        }else {
            chooseMoneyView.reset();
            chooseMoneyView.setInputEndNumber(maxva, true);
            chooseMoneyView.setCurrentNumber(maxva);
            chooseMoneyView.setTopNumber(maxva);
        }

    }

    /**
     * Animates for 800 ms, pushing each value into the bar's end, current and top numbers.
     */
    private void setAnimation(final DragableBar chooseMoneyView, float dismiss, float show) {
        ValueAnimator animator = ValueAnimator.ofFloat(dismiss, show);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentNum = (float) animation.getAnimatedValue();
                chooseMoneyView.setInputEndNumber(currentNum, true);
                chooseMoneyView.setCurrentNumber(currentNum);
                chooseMoneyView.setTopNumber(currentNum);
            }
        });
        animator.start();


    }

    /**
     * Deducts the guarantee and services percents from the agreement amount and rounds to whole
     * units via retainNDecimals, e.g. 10000 at 15 and 5 gives 8000; unparsable fees return 0.
     */
    private float countDemandAmount(float agreemnetAmout){

        try {
            float money = agreemnetAmout * (1
                    - Float.parseFloat(mGuaranteesAmt) / 100
                    - Float.parseFloat(mServicesFee) / 100);
            String result = Util.retainNDecimals(money, "0");
            return Float.parseFloat(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }


    /**
     * Only logs a tracking event when ticked; the next click reads the box state directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            Util.getEventCount(this,"maidian18");
        }

    }

    /**
     * 检查存管开户是否成功
     * */
    private boolean chekCunGuan(){
        // Reads the status straight from preferences after the refresh call.
        DepositoryAccountOpenStatus.refresh(getApplicationContext());
        String content = getResources().getString(R.string.cunguan_information_open_cunguan_remind);
        // Status 0 shows a prompt to open the account and stops; status 2 with a saved user name
        // shows a syncing toast and stops. Any other value, or 2 with no saved user name, passes.
        if(PreferenceUtils.getInt(LoanActivity.this, "is_depository_opened", 0)== 0){
            DialogUtil.showDefaultDialog(this, "提示", content, "取消", "确定",
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            Intent intent = new Intent(LoanActivity.this, DepositoryCreateAndSignActivity.class);
                            intent.putExtra("home_flag","cunguan_status");
                            intent.putExtra("userId",mUserModel.getUser_info().getId());/**存管系统用户ID*/
                            intent.putExtra("userName",mUserModel.getUser_info().getUser_name());/**存管系统用户姓名*/

                            startActivity(intent);
                        }
                    });
            return false;
        } else if(PreferenceUtils.getInt(LoanActivity.this, "is_depository_opened", 0)== 2
                &&!TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))){
            ToastUtil.showTextLong("正在与银行同步开户信息，请稍后重试");
            return false;
        }
        //存管开户成功
        return true;
    }

    /**
     * 检查借款人授权状态
     * */
    private boolean chekBorrowerFeeSign(){
        // Same pattern as chekCunGuan, using the sign_borrower_status preference and the borrower
        // authorisation screen.
        DepositoryAccountInfo.refresh(getApplicationContext());
        final String content = getResources().getString(R.string.open_borrower_sign_remind);
        // Status 0 offers the authorisation screen and stops; status 2 with a saved user name
        // stops with a toast; anything else passes.
        if(PreferenceUtils.getInt(LoanActivity.this, "sign_borrower_status", 0) == 0){
            DialogUtil.showDefaultDialog(this, "提示", content, "取消", "确定",
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            final Intent intent = new Intent(LoanActivity.this, DepositorySignBorrowerActivity.class);
                            startActivity(intent);
                        }
                        @Override
                        public void cancel() {
                        }
                    });
            return false;
        }else if(PreferenceUtils.getInt(LoanActivity.this, "sign_borrower_status", 0) == 2
                &&!TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))){
            ToastUtil.showTextLong("正在与银行同步信息，请稍后重试");
            return false;
        }
        //借款人授权成功
        return true;
    }

    /**
     * Only a successful result for request 1111 that carries data is acted on; other codes,
     * including PAY_REQ, fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111){
            if (resultCode == RESULT_OK){
                if (data!=null){
                    String orderNumber = data.getStringExtra("order_no");
                    // Reports the returned order number to the Tracking SDK, then runs the same
                    // account and authorisation checks as checkGoldsFee before opening the confirm
                    // screen.
                    Tracking.setPayment(orderNumber, "pay_success", "CNY", 8);

                    if (chekCunGuan()){
                        if (chekBorrowerFeeSign()){
                            showLoanConfirmDialog();
                        }
                    }
                }
            }
        }
    }
}
