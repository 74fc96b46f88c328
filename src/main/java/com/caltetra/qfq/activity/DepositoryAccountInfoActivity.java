/*
 * Shows the user's depository account details and signing statuses, and starts the follow-up flows
 * for each row. Every time the activity resumes, fetchAccountInfo loads the account model, keeps
 * it in mModel, caches its status flags in preferences, and redraws the labels and icons. onClick
 * reads mModel to choose a flow: a native page for phone change, unbinding or borrower signing,
 * the bind-card flow, or a server request whose URL and cookies are handed to a WebView page.
 * Clicks do nothing useful until a first load has stored a non-null model.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.BindBankCardImpl;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountInfoProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryGetBusinessAuthUrlProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryGetTransferFeeSignUrlProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryResetTransactionPwdProcesser;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.DepositoryGetBusinessAuthUrlModel;
import com.caltetra.qfq.model.DepositoryGetTransferFeeUrlModel;
import com.caltetra.qfq.model.DepositoryResetTransactionPwdModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryTransactionPwdStatus;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * 存管账户信息
 */
public class DepositoryAccountInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Loading dialog for the first account load only. It is created once in fetchAccountInfo and
     * dismissed in that request's onFinish; the three URL methods use their own local dialogs
     * instead.
     */
    private Dialog dialog = null;
    /**
     * Once true it is never reset, so only the first load of this instance shows a dialog; later
     * loads from onResume run silently.
     */
    private boolean loadingDialogHasBeenShown;//一旦加载动画显示过后，就不再显示

    /**
     * mUnbindBankCardBtn is a TextView whose label switches between unbind and bind, based on
     * is_depository_binded after each load.
     */
    private TextView mAccountNameTv, mAccountNumberTv, mAccountOpenBranch, mUnbindBankCardBtn;
    private ImageView mMyBankcardImg;//银行卡图标

    private LinearLayout mBankCardInfoLinear;//银行卡信息
    private TextView mBankCardInfoTv;

    private LinearLayout mAccountBindPhoneNumberLinear;
    private TextView mAccountBindPhoneNumberTv;

    private LinearLayout mAuthSignLinear;
    private TextView mAuthSignTv;
    /**
     * Each signing row has a status text and an icon; the icon is made visible only when the
     * status still calls for user action.
     */
    private ImageView mAuthSignIv;//授权签约图标

    private LinearLayout mTransferFeeSignLinear;
    private TextView mTransferFeeSignTv;
    private ImageView mTransferFeeSignIv;//手续费签约图标

    private LinearLayout mBorrowerFeeSignLinear;
    private TextView mBorrowerFeeSignTv;
    private ImageView mBorrowerFeeSignIv;//还款本息签约图标

    private LinearLayout mAutoTightnessSignLinear;
    private TextView mAutoTightnessSignTv;
    private ImageView mAutoTightnessSignIv;






    private LinearLayout mTransactionPwdLinear;//交易密码
    private TextView mTransactionPwdTv;

    /**
     * Pull-to-refresh container; load-more is turned off, so only refresh triggers a fetch.
     */
    private SmartRefreshLayout mRefreshLayout;//刷新控件

    /**
     * Both values are read from the starting intent in initView; missing extras give null and 0.
     */
    private String mAccountBalance;//账户余额

    private int mDealLoanTypeId;//标类型

    /**
     * Latest result from fetchAccountInfo. It is null until a load succeeds, and it is set to null
     * again if a success delivers null data; onClick refuses every action while it is null.
     */
    private DepositoryAccountInfoResultModel mModel;//信息


    /**
     * The layout must be set before baseInitView and initView, since both look up views in it. The
     * activity is registered with ActivityCollector here and removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_cun_guan_account_info);
        baseInitView();
        initView();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the collector does not keep a destroyed instance.
        ActivityCollector.removeActivity(this);
    }

    /**
     * Binds every view field, wires the click listeners to this activity's onClick, and reads the
     * intent extras. It runs once from onCreate, before the first onResume fetch.
     */
    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.cunguan_account_info));


        mAccountNameTv = (TextView) findViewById(R.id.account_name_tv);
        mAccountNumberTv = (TextView) findViewById(R.id.account_number_tv);
        mAccountOpenBranch = (TextView) findViewById(R.id.account_open_branch);
        mUnbindBankCardBtn = (TextView) findViewById(R.id.unbind_bank_card_btn);
        mAccountBindPhoneNumberTv = (TextView) findViewById(R.id.account_bind_phone_number_tv);
        mAccountBindPhoneNumberLinear = (LinearLayout) findViewById(R.id.account_bind_phone_number_linear);
        mAccountBindPhoneNumberLinear.setOnClickListener(this);
        mBankCardInfoTv = (TextView) findViewById(R.id.bank_card_info_tv);
        mBankCardInfoLinear = (LinearLayout) findViewById(R.id.bank_card_info_linear);
        mBankCardInfoLinear.setOnClickListener(this);
        mTransactionPwdTv = (TextView) findViewById(R.id.transaction_pwd_tv);

        mMyBankcardImg = (ImageView) findViewById(R.id.my_bankcard_img);
        mTransactionPwdLinear = (LinearLayout) findViewById(R.id.transaction_pwd_linear);
        mTransactionPwdLinear.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        //禁用加载更多
        mRefreshLayout.setEnableLoadmore(false);

        // A pull passes the layout itself, so fetchAccountInfo skips the loading dialog and its
        // onFinish can end the refresh animation.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchAccountInfo(mRefreshLayout);
            }
        });

        // These views, and the bank card info row, have no case in onClick. Clicking them only
        // shows the busy toast while mModel is null; otherwise nothing happens.
        mAccountNameTv.setOnClickListener(this);
        mAccountNumberTv.setOnClickListener(this);
        mAccountOpenBranch.setOnClickListener(this);
        mMyBankcardImg.setOnClickListener(this);
        mUnbindBankCardBtn.setOnClickListener(this);

        mAuthSignTv = (TextView) findViewById(R.id.auth_sign_tv);
        mAuthSignIv = (ImageView) findViewById(R.id.auth_sign_iv);
        mAuthSignLinear = (LinearLayout) findViewById(R.id.auth_sign_linear);
        mTransferFeeSignTv = (TextView) findViewById(R.id.transfer_fee_sign_tv);
        mTransferFeeSignIv = (ImageView) findViewById(R.id.transfer_fee_sign_iv);
        mTransferFeeSignLinear = (LinearLayout) findViewById(R.id.transfer_fee_sign_linear);
        mBorrowerFeeSignTv = (TextView) findViewById(R.id.borrower_fee_sign_tv);
        mBorrowerFeeSignIv = (ImageView) findViewById(R.id.borrower_fee_sign_iv);
        mBorrowerFeeSignLinear = (LinearLayout) findViewById(R.id.borrower_fee_sign_linear);




        // The three signing rows share onClick; only the borrower row checks the cached status
        // before acting.
        mAuthSignLinear.setOnClickListener(this);
        mTransferFeeSignLinear.setOnClickListener(this);
        mBorrowerFeeSignLinear.setOnClickListener(this);




        // The balance defaults to null and the loan type id defaults to 0 when the caller sends no
        // extra.
        mAccountBalance = getIntent().getStringExtra("account_balance");
        mDealLoanTypeId = getIntent().getIntExtra("deal_loan_type_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchAccountInfo(null);
    }

    @Override
    public void onClick(View v) {

        // mModel is null before the first load finishes, or when a load delivered null data.
        if (mModel == null) {
            ToastUtil.showTextShort(getString(R.string.server_busy_tip));
            return;
        }

        switch (v.getId()) {
            case R.id.transaction_pwd_linear://交易密码
                // A value of 2 means setting is in progress (see the switch in fetchAccountInfo).
                // The user is told to retry and a status refresh is requested; a value of 0 or 1
                // opens the reset-password web flow.
                if (mModel.getIs_depository_setpwd() == 2) {
                    ToastUtil.showTextLong("正在设置交易密码，请稍后重试");
                    //刷新
                    DepositoryTransactionPwdStatus.refresh(getApplicationContext());
                } else {
                    getTransactionPwdUrl();//重置交易密码
                }

                break;
            case R.id.unbind_bank_card_btn://解绑银行卡  绑定银行卡
                // A value of 1 means a card is bound, so the button opens the unbind page; any
                // other value starts the bind flow.
                if (mModel.getIs_depository_binded() == 1) {
                    //解绑银行卡
                    unBindBankCard();
                } else {
                    //绑定银行卡
                    bindBankCard();

                }
                break;
            case R.id.borrower_fee_sign_linear://放款手续费和还款本息签约
                // Status 0 opens the signing page. Status 1 with valid 0, an expired signing, also
                // opens it. Status 1 with any other valid value does nothing. Any other status,
                // for example 2, is treated as in progress: it shows a toast and requests an
                // account info refresh.
                if (mModel.getSign_borrower_status() == 0){
                    //未签约
                    startActivity(new Intent(this,DepositorySignBorrowerActivity.class));
                }else if (mModel.getSign_borrower_status() == 1){
                    //已签约  但是签约是否失效
                    if (mModel.getSign_borrower_valid() == 0){
                        //表示签约失效  跳转到签约页面重新签约
                        startActivity(new Intent(this,DepositorySignBorrowerActivity.class));
                    }else {
                        //签约是有效的
                    }
                }else {
                    //签约中
                    ToastUtil.showTextLong("放款手续费和还款金额签约中，请稍后重试");
                    //刷新
                    DepositoryAccountInfo.refresh(getApplicationContext());
                }
                break;
            case R.id.auth_sign_linear://业务授权签约
                // Unlike the borrower row, these two rows fetch a signing URL whatever their
                // current status is.
                getBusinessAuthUrl();
                break;
            case R.id.transfer_fee_sign_linear://手续费签约
                getTransferFeeSignUrl();
                break;
            case R.id.account_bind_phone_number_linear://跳转手机号修改页面
                // Passes the currently bound mobile number so the change page can show or check
                // it.
                Intent intent = new Intent(this, DepositoryChangeMobileActivity.class);
                intent.putExtra("mobile", mModel.getMobile());
                startActivity(intent);
                break;
        }
    }

    /**
     * 解绑银行卡
     */
    private void unBindBankCard() {
        // The unbind page also receives the bound mobile number from the loaded model.
        Intent intent = new Intent(this, DepositoryUnbindBankCardActivity.class);
        intent.putExtra("mobile", mModel.getMobile());
        startActivity(intent);
    }

    /**
     * Asks the server for a bind-card page and opens it in DepositoryBindBankCarWebActivity. The
     * loading indicator is hidden on both success and failure.
     */
    private void bindBankCard() {
        showLoading();
        new BindBankCardImpl().bind(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // The success payload is cast to ResponseModel. Its show_err field is what gets
                // passed on as the bind_card_url extra.
                ResponseModel responseModel = (ResponseModel) data;
                Intent intent = new Intent(DepositoryAccountInfoActivity.this, DepositoryBindBankCarWebActivity.class);
                intent.putExtra("bind_card_url", responseModel.getShow_err());
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                // The failure message is shown as given by BindBankCardImpl.
                ToastUtil.makeText(msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取账户信息
     */
    private void fetchAccountInfo(final SmartRefreshLayout refreshlayout) {


        // On the first onResume call the dialog is shown and the flag is set. On the second and
        // later onResume calls nothing is shown. A pull-to-refresh never shows it.
        if (refreshlayout == null) {
            if (!loadingDialogHasBeenShown) {
                dialog = LoadingUtils.getLoadingDialog(this, "");
                dialog.show();
                loadingDialogHasBeenShown = true;
            }
        }

        // Each call builds a new processor with an empty RequestData, so overlapping calls (resume
        // plus pull) run as separate requests, and the last success to arrive wins.
        new DepositoryAccountInfoProcesser()
                .setContext(this)
                .setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
                    /**
                     * 业务成功回调
                     */
                    @Override
                    public void onApiSuccess(DepositoryAccountInfoResultModel data) {
                        // Stored before the null check, so a null payload also clears the model
                        // and blocks onClick again.
                        mModel = data;
                        if (data != null) {
                            mAccountNameTv.setText(data.getName());
                            mAccountNumberTv.setText(data.getCard_no());
                            mAccountOpenBranch.setText(data.getBank_name());
                            mAccountBindPhoneNumberTv.setText(data.getMobile());
                            // The button label follows the same rule as the unbind_bank_card_btn
                            // branch in onClick, so the label and the action stay in step.
                            if (data.getIs_depository_binded() == 1) {
                                mUnbindBankCardBtn.setText("解绑银行卡");
                            } else {
                                mUnbindBankCardBtn.setText("绑定银行卡");
                            }

                            //缓存 1.存管是否开通 2.存管是否绑卡 3.存管交易密码 4.授权签约 5.手续费签约 6.放款手续费和还款本息签约
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "is_depository_opened", data.getIs_depository_opened());
                            // Every status and validity flag is saved under its own fixed string
                            // key on each successful load; any reader must use the same key names.
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "is_depository_binded", data.getIs_depository_binded());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "is_depository_setpwd", data.getIs_depository_setpwd());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_authorization_status", data.getSign_authorization_status());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_authorization_valid", data.getSign_authorization_valid());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_transfer_status", data.getSign_transfer_status());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_transfer_valid", data.getSign_transfer_valid());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_borrower_status", data.getSign_borrower_status());
                            PreferenceUtils.putInt(DepositoryAccountInfoActivity.this, "sign_borrower_valid", data.getSign_borrower_valid());

                            /**
                             * 0：未设置
                             * 1：已设置
                             * 2：设置中
                             */
                            switch (data.getIs_depository_setpwd()) {
                                // Values outside 0 to 2 match no case, so the label keeps whatever
                                // text it showed before.
                                case 0:
                                    mTransactionPwdTv.setText(getResources().getString(R.string.not_set));
                                    break;
                                case 1:
                                    mTransactionPwdTv.setText(getResources().getString(R.string.is_set));
                                    break;
                                case 2:
                                    mTransactionPwdTv.setText(getResources().getString(R.string.is_setting));
                                    break;
                            }
                            //授权签约
                            if (data.getSign_authorization_status() == 0) {
                                //未签约
                                mAuthSignTv.setText("未签约");
                                // Example: status 1 with valid 0 shows the expired text with the
                                // icon visible. Status 1 with valid 1 shows signed with the icon
                                // gone. Status 2, or any value other than 0 and 1, shows signing
                                // with the icon gone.
                                mAuthSignIv.setVisibility(View.VISIBLE);
                            } else if (data.getSign_authorization_status() == 1) {
                                //已签约   签约是否有效
                                if (data.getSign_authorization_valid() == 0) {
                                    //表示签约过期了
                                    mAuthSignTv.setText("签约过期");
                                    mAuthSignIv.setVisibility(View.VISIBLE);
                                } else {
                                    /*授权是有效的*/
                                    mAuthSignTv.setText("已签约");
                                    mAuthSignIv.setVisibility(View.GONE);
                                }

                            } else {
                                /*签约中*/
                                mAuthSignTv.setText("签约中");
                                mAuthSignIv.setVisibility(View.GONE);
                            }
                            //手续费签约
                            if (data.getSign_transfer_status() == 0) {
                                //未签约
                                mTransferFeeSignTv.setText("未签约");
                                // Same three-way mapping as the authorization row, driven by the
                                // transfer status and validity fields.
                                mTransferFeeSignIv.setVisibility(View.VISIBLE);
                            } else if (data.getSign_transfer_status() == 1) {
                                //已签约   签约是否有效
                                if (data.getSign_transfer_valid() == 0) {
                                    //表示签约过期了
                                    mTransferFeeSignTv.setText("签约过期");
                                    mTransferFeeSignIv.setVisibility(View.VISIBLE);
                                } else {
                                    /*签约是有效的*/
                                    mTransferFeeSignTv.setText("已签约");
                                    mTransferFeeSignIv.setVisibility(View.GONE);
                                }

                            } else {
                                /*签约中*/
                                mTransferFeeSignTv.setText("签约中");
                                mTransferFeeSignIv.setVisibility(View.GONE);
                            }
                            //放款手续费和还款本息签约
                            if (data.getSign_borrower_status() == 0) {
                                //未签约
                                mBorrowerFeeSignTv.setText("未签约");
                                // Same mapping again. It matches the borrower branch in onClick:
                                // the icon is visible exactly in the two cases where a click opens
                                // the signing page.
                                mBorrowerFeeSignIv.setVisibility(View.VISIBLE);
                            } else if (data.getSign_borrower_status() == 1) {
                                //已签约   签约是否有效
                                if (data.getSign_borrower_valid() == 0) {
                                    //表示签约过期了
                                    mBorrowerFeeSignTv.setText("签约过期");
                                    mBorrowerFeeSignIv.setVisibility(View.VISIBLE);
                                } else {
                                    /*签约是有效的*/
                                    mBorrowerFeeSignTv.setText("已签约");
                                    mBorrowerFeeSignIv.setVisibility(View.GONE);
                                }

                            } else {
                                /*签约中*/
                                mBorrowerFeeSignTv.setText("签约中");
                                mBorrowerFeeSignIv.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onApiFailure(ResponseModel data) {
                        // Shows the server's error text. The model and the rows keep their
                        // previous values.
                        ToastUtil.showTextShort(data.getShow_err());
                    }

                    /**
                     * 业务执行完毕回调
                     */
                    @Override
                    public void onFinish() {
                        // 处理刷新
                        SwipeRefreshUtil.hide(refreshlayout);
                        // Dismisses the first-load dialog if it is still up. The check avoids
                        // dismissing a dialog that was never created or that is already closed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                }).execute();

    }


    /**
     * 获取交易密码跳转页
     */
    private void getTransactionPwdUrl() {
        // This local dialog shadows the field, so this request never touches the first-load
        // dialog.
        final Dialog dialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(dialog);

        // Filled by the cookie callback of this single request and read in onApiSuccess.
        final List<Cookie> cookieList = new ArrayList<>();
        new DepositoryResetTransactionPwdProcesser()
                .setCookiesCallback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> cookies) {
                        // Appends the cookies of every callback delivery; nothing is removed or
                        // de-duplicated.
                        for (Cookie cookie : cookies) {
                            cookieList.add(cookie);
                        }
                    }
                })
                .setCallBack(new DataCallBackFull<DepositoryResetTransactionPwdModel>() {
                    /**
                     * 业务成功回调
                     */
                    @Override
                    public void onApiSuccess(DepositoryResetTransactionPwdModel data) {
                        if (data != null) {
                            String url = data.getUrl();
                            // Each OkHttp Cookie is written in its Set-Cookie style string form
                            // for the returned URL, so the WebView sends the same session. Only
                            // cookies already in cookieList at this point are copied.
                            for (Cookie cookie : cookieList) {
                                CookieManager.getInstance().setCookie(url, cookie.toString());
                            }
                            Intent intent = new Intent(DepositoryAccountInfoActivity.this, DepositoryResetPwdWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            // A success with no payload is shown as a busy-server message, and no
                            // page opens.
                            ToastUtil.showTextShort(getResources().getString(R.string.server_busy_tip));
                        }
                    }

                    @Override
                    public void networkException(XsBaseException exception) {
                        // Transport errors get a generic network message; server-side errors go to
                        // onApiFailure instead.
                        ToastUtil.showTextShort(getString(R.string.network_busy));
                    }

                    @Override
                    public void onApiFailure(ResponseModel data) {
                        ToastUtil.showTextShort(data.getShow_err());
                    }

                    /**
                     * 业务执行完毕回调
                     */
                    @Override
                    public void onFinish() {
                        // Runs after success, failure or exception alike, so the dialog does not
                        // stay on screen.
                        DialogUtil.dismissDialog(dialog);
                    }

                }).setContext(this).setRequestData(new RequestData()).execute();


    }

    /**
     * 调用业务授权
     */
    private void getBusinessAuthUrl() {
        final Dialog dialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(dialog);

        // Cookies from this request only; the list is created new for every click.
        final List<Cookie> cookieList = new ArrayList<>();
        new DepositoryGetBusinessAuthUrlProcesser()
                .setCookiesCallback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> cookies) {
                        for (Cookie cookie : cookies) {
                            cookieList.add(cookie);
                        }
                    }
                })
                .setCallBack(new DataCallBackFull<DepositoryGetBusinessAuthUrlModel>() {
                    /**
                     * 业务成功回调
                     */
                    @Override
                    public void onApiSuccess(DepositoryGetBusinessAuthUrlModel data) {
                        // A null payload means there is no URL, so the method returns before any
                        // cookie or intent work.
                        if (data == null) {
                            ToastUtil.showTextShort(getResources().getString(R.string.server_busy_tip));
                            return;
                        }
                        String url = data.getUrl();
                        // The collected cookies are copied for the returned URL before the WebView
                        // page starts, so the page loads with the same session.
                        for (Cookie cookie : cookieList) {
                            CookieManager.getInstance().setCookie(url, cookie.toString());
                        }
                        Intent intent = new Intent(DepositoryAccountInfoActivity.this, DepositoryBusinessAuthWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                    @Override
                    public void networkException(XsBaseException exception) {
                        ToastUtil.showTextShort(getString(R.string.network_busy));
                    }

                    @Override
                    public void onApiFailure(ResponseModel data) {
                        ToastUtil.showTextShort(data.getShow_err());
                    }

                    /**
                     * 业务执行完毕回调
                     */
                    @Override
                    public void onFinish() {
                        // Closes this call's own dialog whatever the outcome.
                        DialogUtil.dismissDialog(dialog);
                    }

                }).setContext(this).setRequestData(new RequestData()).execute();


    }
    /**
     * 调用手续费签约
     */
    private void getTransferFeeSignUrl() {
        final Dialog dialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(dialog);

        // Collects this request's cookies for the WebView handoff on success.
        final List<Cookie> cookieList = new ArrayList<>();
        new DepositoryGetTransferFeeSignUrlProcesser()
                .setCookiesCallback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> cookies) {
                        for (Cookie cookie : cookies) {
                            cookieList.add(cookie);
                        }
                    }
                })
                .setCallBack(new DataCallBackFull<DepositoryGetTransferFeeUrlModel>() {
                    /**
                     * 业务成功回调
                     */
                    @Override
                    public void onApiSuccess(DepositoryGetTransferFeeUrlModel data) {
                        // With no payload there is no URL to open, so only the busy toast is
                        // shown.
                        if (data == null) {
                            ToastUtil.showTextShort(getResources().getString(R.string.server_busy_tip));
                            return;
                        }
                        String url = data.getUrl();
                        // Copies the gathered cookies to the WebView cookie store under the
                        // signing URL.
                        for (Cookie cookie : cookieList) {
                            CookieManager.getInstance().setCookie(url, cookie.toString());
                        }
                        // The resulting signing status is shown after onResume reloads the account
                        // info, once the user comes back from this page.
                        Intent intent = new Intent(DepositoryAccountInfoActivity.this, DepositorySignTransferFeeWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                    @Override
                    public void networkException(XsBaseException exception) {
                        ToastUtil.showTextShort(getString(R.string.network_busy));
                    }

                    @Override
                    public void onApiFailure(ResponseModel data) {
                        ToastUtil.showTextShort(data.getShow_err());
                    }

                    /**
                     * 业务执行完毕回调
                     */
                    @Override
                    public void onFinish() {
                        // Dismisses this request's local dialog in every outcome.
                        DialogUtil.dismissDialog(dialog);
                    }

                }).setContext(this).setRequestData(new RequestData()).execute();


    }


}
