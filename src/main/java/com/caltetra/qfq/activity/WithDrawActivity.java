/*
 * Lets the user withdraw part of their balance to a bank card and hands the submitted withdrawal
 * to Cg_RechargeOrWithdrawActivity. onCreate loads the card, balances and hint through
 * getBankCardInfo. Every onResume fetches the withdraw config: fee, allow flag, lianhanghao query
 * URL and a tips page shown in the embedded WebView. Each edit of the amount field is checked
 * against user_balance and fee; the check toggles the confirm button, shows the fee and net
 * amount, and shows the lianhanghao row for large amounts. The network callbacks write fee,
 * user_balance and allowWithdraw, and the validation reads them, so its result depends on which
 * responses have arrived. Confirming the notice dialog sends the withdraw request and copies that
 * request's cookies into the WebView cookie store for the returned URL before opening the next
 * page.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetWithDrawBankCardImpl;
import com.caltetra.qfq.interfacesimplements.processers.Cg_WithDrawConfigProcesser;
import com.caltetra.qfq.interfacesimplements.processers.Cg_WithdrawProcesser;
import com.caltetra.qfq.model.Cg_WithDrawConfigModel;
import com.caltetra.qfq.model.Cg_WithdrawModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.WithDrawBankCardListModel;
import com.caltetra.qfq.model.requestModel.Cg_Withdraw_RequestData;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {
    private Dialog dialog;
    private TextView balance, bank_name, bank_number;
    /**
     * user_balance starts as "0" and is replaced by withdraw_balance from the card response. fee
     * stays null until the config response arrives, and while it is null checkInput rejects every
     * amount.
     */
    private String user_balance = "0", withdrawMoney = "0", fee;
    /**
     * Only the value 1 lets okBtnState enable confirm. Any other value from the config keeps the
     * button disabled.
     */
    private int allowWithdraw = 1;
    private TextView confirm, all_btn, mTip, mRealMoney;
    private EditText withdraw_money, lianhanghao_et;
    private TextView lianhanghao_query_tv;
    private LinearLayout mLianHangHaoLly;
    private WebView mWebView;
    /**
     * Separate dialogs for the withdraw request and the config request, so each callback's
     * onFinish dismisses only its own spinner.
     */
    private Dialog loadingDialog, loadingDialog2;
    private String bid, cardName, last4Number, lianhangNumberUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up by id, so the layout has to be set before it runs.
        setBaseContentView(R.layout.activity_with_draw);
        baseInitView();
        initView();

        // Registered here and removed again in onDestroy.
        ActivityCollector.addActivity(this);

    }

    private void initView() {

        setTitleText(getResources().getString(R.string.withdraw_title));
        setBackClick();

        mLianHangHaoLly = (LinearLayout) findViewById(R.id.lianhanghao_lly);
        lianhanghao_query_tv = (TextView) findViewById(R.id.lianhanghao_query_tv);
        lianhanghao_et = (EditText) findViewById(R.id.lianhanghao_et);
        mWebView = (WebView) findViewById(R.id.withdraw_webview);
        initWebView();

        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_number = (TextView) findViewById(R.id.bank_number);
        balance = (TextView) findViewById(R.id.account_balance);
        confirm = (TextView) findViewById(R.id.confirm_withdraw);
        all_btn = (TextView) findViewById(R.id.all_btn);
        mTip = (TextView) findViewById(R.id.tip);
        mRealMoney = (TextView) findViewById(R.id.real_money);

        confirm.setOnClickListener(this);
        all_btn.setOnClickListener(this);
        lianhanghao_query_tv.setOnClickListener(this);

        withdraw_money = (EditText) findViewById(R.id.withdraw_money);

        // Confirm starts unclickable. Only okBtnState makes it clickable, once an amount passes
        // checkInput and allowWithdraw is 1.
        confirm.setClickable(false);
        confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_btn_selector));

        withdraw_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The literal text "null" is replaced by "0". That setText fires this watcher
                    // again with "0", which checkInput then rejects for its leading zero.
                    if (!s.toString().equals("null")) {
                        okBtnState(s.toString());
                        // Fee and net amount are refreshed only for a valid amount. For example,
                        // 100 with fee "2" shows 2 and "98.00". An invalid entry leaves the
                        // previous values on screen.
                        if (checkInput(s.toString())) {
                            mTip.setText("" + fee);
                            DecimalFormat df = new DecimalFormat("0.00");
                            mRealMoney.setText(df.format(Double.parseDouble(s.toString()) - Double.parseDouble(fee)) + "");
                        }
                        // Visibility is re-evaluated on every non-empty edit, whether or not the
                        // amount is valid.
                        setLianHangHaoLlyVisableOrGone(s.toString());
                    } else {
                        withdraw_money.setText("0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The card request is started last, after the watcher is attached, so a later change to
        // the field is already observed.
        getBankCardInfo();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //打开js 开关
        settings.setJavaScriptEnabled(true);
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不显示放大缩小 controler
        settings.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so the tips page
                // does not appear in that case.
                handler.cancel(); // 拒绝无效证书
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void okBtnState(String s) {
        // Both conditions are needed. A valid amount while allowWithdraw is not 1 still gets the
        // disabled look and no clicks.
        if (checkInput(s) && allowWithdraw == 1) {
            confirm.setClickable(true);
            confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_btn_selector));
        } else {
            confirm.setClickable(false);
            confirm.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.login_bg_light));
        }
    }

    /**
     * Only amounts strictly above 50000 show the row: 50000.01 shows it, while 50000, empty or
     * unparsable text hides it. INVISIBLE keeps the row's space, so the layout does not shift.
     */
    private void setLianHangHaoLlyVisableOrGone(String money) {
        try {
            if (TextUtils.isEmpty(money)) {
                mLianHangHaoLly.setVisibility(View.INVISIBLE);
            } else if (Double.parseDouble(money) > 50000) {
                mLianHangHaoLly.setVisibility(View.VISIBLE);
            } else {
                mLianHangHaoLly.setVisibility(View.INVISIBLE);
            }
        } catch (NumberFormatException e) {
            mLianHangHaoLly.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rules are applied in order: not above user_balance, no leading "." or "0", fee loaded and
     * amount not below it, not blank, and displayed balance above fee. Any NumberFormatException
     * gives false. Example with user_balance "100" and fee "2": "150" turns red, shows a toast and
     * fails; "50" passes when the balance shows "100.00".
     */
    private boolean checkInput(String out) {
        try {
            // The colour is reset first, so red from an earlier over-balance amount clears once
            // the amount changes.
            withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDefaultText));

            try {
                // Parse errors here are swallowed, so an unparsable user_balance skips the
                // over-balance check and the remaining rules still run.
                if (!TextUtils.isEmpty(out) && out.indexOf(".") != 0) {
                    if ((Double.parseDouble(out)) > (Double.parseDouble(user_balance))) {
                        withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        ToastUtil.makeText(WithDrawActivity.this, getResources().getString(R.string.withdrawal_amount_is_too_large_text), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } catch (Exception e) {
            }
            if (out.indexOf(".") == 0) {
                return false;
            }
            // A leading zero is rejected, so "0", "05" and "0.5" all fail.
            if (out.indexOf("0") == 0) {
                return false;
            }
            // Rejects an amount below fee but accepts one equal to it. An unparsable amount such
            // as "1.2.3" throws here and ends in the outer catch as false.
            if (fee == null || (!TextUtils.isEmpty(out) && Double.parseDouble(out) < Double.parseDouble(fee))) {
                return false;
            }
            if (TextUtils.isEmpty(out.trim())) {
                return false;
            }
            // The balance text is formatted with Locale.US in getBankCardInfo, so Float.parseFloat
            // can read it. Text that cannot be parsed makes this check return false through the
            // catch.
            return !(Float.parseFloat(balance.getText().toString()) <= Float.parseFloat(fee));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private List<WithDrawBankCardListModel.FeeConfigBean> fee_list;

    private void getFee(String out) {
        try {
            mTip.setText("");
            mRealMoney.setText("");

            if (TextUtils.isEmpty(out)){
                mTip.setText("");
                mRealMoney.setText("");
            }

            if (checkInputForFee(out)) {
                if (fee_list != null && fee_list.size() > 0) {
                    if (fee_list.get(fee_list.size() - 1).getMax_price() < Double.parseDouble(out)) {
                        fee = "" + fee_list.get(fee_list.size() - 1).getFee();
                        mTip.setText("" + fee);
                        mRealMoney.setText((Float.parseFloat(out) - Float.parseFloat(fee)) + "");
                    } else {
                        for (int i = 0; i < fee_list.size(); i++) {
                            if (Integer.parseInt(fee_list.get(i).getFee_type()) == 1 && Double.parseDouble(out) >= Double.parseDouble(fee_list.get(i).getMin_price())) {
                                if (Double.parseDouble(out) < fee_list.get(i).getMax_price() + 1) {
                                    String fee_format = fee_list.get(i).getFee_format();
                                    String temp = fee_format.substring(0, fee_format.indexOf("%"));

                                    float fee_temp = new Float(temp) / 100;
                                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                    if (Double.parseDouble(out) < 10) {
                                        fee = "0" + df.format((Double.parseDouble(out) * fee_temp));
                                    } else {
                                        fee = df.format((Double.parseDouble(out) * fee_temp));
                                    }
                                }
                            }
                            if (Integer.parseInt(fee_list.get(i).getFee_type()) == 0 && Double.parseDouble(out) >= Double.parseDouble(fee_list.get(i).getMin_price())) {
                                if (Double.parseDouble(out) < fee_list.get(i).getMax_price() + 1) {
                                    float feeTemp = Float.parseFloat(fee_list.get(i).getFee());
                                    feeTemp *= 100;
                                    fee = "" + (int) (Math.round(feeTemp)) / 100;
                                }
                            }
                        }
                        mTip.setText("" + fee);
                        DecimalFormat df = new DecimalFormat("0.00");
                        mRealMoney.setText(df.format(Double.parseDouble(out) - Double.parseDouble(fee)) + "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean checkInputForFee(String out) {
        withdraw_money.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDefaultText));
        if (out.indexOf(".") == 0) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(out) && (Double.parseDouble(out)) > (Double.parseDouble(user_balance))) {
                return false;
            }
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(out) && Double.parseDouble(out) < 2) {
            return false;
        }
        if (TextUtils.isEmpty(out.trim())) {
            return false;
        }
        return !(Float.parseFloat(balance.getText().toString()) <= 2);
    }

    private void withdraw() {
        // The dialog is created on the first tap and reused after that.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Cg_Withdraw_RequestData data = new Cg_Withdraw_RequestData();
        data.setMoney(withdraw_money.getText().toString().trim());
        // The lianhanghao field is sent as bank_no even when its row is invisible, in which case
        // it may be empty.
        data.setBank_no(lianhanghao_et.getText().toString().trim());
        final StringBuilder stringBuilder = new StringBuilder();
        final List<Cookie> cookieList = new ArrayList<>();
        Cg_WithdrawProcesser processer = new Cg_WithdrawProcesser();
        // Every cookie of this request is kept so that it can be handed to the WebView's
        // cookie store.
        processer.setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> cookies) {
                cookieList.addAll(cookies);
                for (Cookie cookie : cookies) {
                    stringBuilder.append(cookie.toString());
                }
                LogUtil.d(getClass().getSimpleName(), "cookie:" + stringBuilder.toString());
            }
        }).setCallBack(new DataCallBackFull<Cg_WithdrawModel>() {
            @Override
            public void onApiSuccess(Cg_WithdrawModel cg_withdrawModel) {

                // cookieList holds whatever the cookie callback had added when this runs. Each
                // cookie is set for the returned URL so the next page's WebView sends it.
                String redirect = cg_withdrawModel.getUrl();
                for (Cookie cookie : cookieList) {
                    CookieManager.getInstance().setCookie(redirect, cookie.toString());
                }
                // deal_type 1 and the returned URL tell the next page what to show.
                Intent intent = new Intent(WithDrawActivity.this, Cg_RechargeOrWithdrawActivity.class);
                intent.putExtra("title", "提现");
                intent.putExtra("deal_type", 1);

                intent.putExtra("url", redirect);
                startActivity(intent);

                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

            }

            @Override
            public void onApiFailure(ResponseModel responseModel) {
                ToastUtil.showTextShort(responseModel.getShow_err());
            }

            @Override
            public void networkException(XsBaseException xsBaseException) {

            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the spinner never stays up after a
                // response.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).setContext(this)
                .setRequestData(data).execute();
    }

    private void getWithDrawConfig(SmartRefreshLayout smartRefreshLayout) {
        if (loadingDialog2 == null) {
            loadingDialog2 = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
        Cg_WithDrawConfigProcesser processer = new Cg_WithDrawConfigProcesser();
        processer.setContext(this).setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<Cg_WithDrawConfigModel>() {
                    // Needed because the else branch calls setBackground, which exists only from
                    // API 16.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onApiSuccess(Cg_WithDrawConfigModel cg_withDrawConfigModel) {
                        // fee is kept as text because checkInput and the watcher parse it with
                        // Double.parseDouble.
                        fee = cg_withDrawConfigModel.getFee() + "";
                        allowWithdraw = cg_withDrawConfigModel.getAllow_withdraw();
                        lianhangNumberUrl = cg_withDrawConfigModel.getCode_url();
                        // The tips page is reloaded on every config response, that is, on every
                        // resume.
                        mWebView.loadUrl(cg_withDrawConfigModel.getTips_url());
                        if (allowWithdraw == 1) {
                            confirm.setText("确定");
                            // The amount currently in the field is re-checked, so confirm is
                            // clickable only when that amount passes checkInput.
                            okBtnState(withdraw_money.getText().toString());
                        } else {
                            // Disables confirm regardless of the current amount. The next config
                            // response with allowWithdraw 1 re-runs okBtnState.
                            confirm.setClickable(false);
                            confirm.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.login_bg_light));
                            confirm.setText("不可提现时间？");
                        }
                    }

                    @Override
                    public void onApiFailure(ResponseModel responseModel) {
                        ToastUtil.showTextShort(responseModel.getShow_err());
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                    }
                }).execute();
    }

    private void getBankCardInfo() {
        showLodingDialog();
        GetWithDrawBankCardImpl mGetBankCardInfoImpl = new GetWithDrawBankCardImpl();
        mGetBankCardInfoImpl.getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    WithDrawBankCardListModel withDrawBankCardListModel = (WithDrawBankCardListModel) o;
                    try {
                        // The hint uses withdraw_balance clamped at zero, though the guard tests
                        // user_money. For example, "-5" gives a hint ending "0.0元" and "120.5" one
                        // ending "120.5元".
                        if (!TextUtils.isEmpty(withDrawBankCardListModel.getUser_money())) {
                            double withDrawHint = Double.parseDouble(withDrawBankCardListModel.getWithdraw_balance());
                            if (withDrawHint <= 0) {
                                withDrawHint = 0;
                            }
                            withdraw_money.setHint(getResources().getString(R.string.withdraw_hint) + withDrawHint + "元");
                        }
                        // With no card the method returns before bid, fee_list, the card labels,
                        // user_balance and the balance text are set. user_balance then stays "0",
                        // and the finally block still dismisses the dialog.
                        if (withDrawBankCardListModel.getBankcard_list().size()<1){
                            return;
                        }
                        bid = withDrawBankCardListModel.getBankcard_list().get(0).getId();
                        fee_list = withDrawBankCardListModel.getFee_config();

                        cardName = Util.cutString(withDrawBankCardListModel.getBankcard_list().get(0).getBank_name(), 4, 0);
                        last4Number = Util.cutString(withDrawBankCardListModel.getBankcard_list().get(0).getBankcard().replace(" ", ""), 4, 0);
                        bank_name.setText(cardName);
                        bank_number.setText("(" + last4Number + ")");
                        // This value bounds checkInput and fills the field when the all button is
                        // tapped.
                        user_balance = "" + withDrawBankCardListModel.getWithdraw_balance();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // Locale.US fixes "." as the decimal separator, for example "1234.5"
                        // becomes "1234.50", so checkInput can parse the displayed balance.
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        String money = df.format(Double.parseDouble("" + withDrawBankCardListModel.getUser_money()));
                        balance.setText(money);
                    } catch (NumberFormatException e) {

                    }

                } finally {
                    // The finally block dismisses the dialog on every path, including the early
                    // return and the caught parse error.
                    dismissLodingDialog();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.makeText(WithDrawActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                dismissLodingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_withdraw:
                // Accepting the notice runs withdraw(). Cancelling closes the whole activity, not
                // only the dialog.
                DialogUtil.showRechargeDialog(WithDrawActivity.this, null, "为了保证您的资金安全，若您的支付密码输入错误或在完成提现操作前退出页面，您的资金会被冻结，请等待1小时后再进行提现操作。\n到账时间：工作日1~2小时到账，非工作日1天内到账，请您耐心等候。", "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        withdraw();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                }).show();

                break;
            case R.id.all_btn:
                // Setting the text fires the watcher, so the full balance is validated as if
                // typed. While user_balance is still "0" it fails the leading-zero rule.
                withdraw_money.setText(user_balance);
                break;
            case R.id.lianhanghao_query_tv:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "联行号查询");
                // lianhangNumberUrl is null until the config response has arrived.
                intent.putExtra("url", lianhangNumberUrl);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    private void fuiouWithDraw() {

        Intent intent = new Intent(WithDrawActivity.this, RechargeOrWithdrawActivity.class);
        intent.putExtra("title", "提现");
        intent.putExtra("money", withdraw_money.getText().toString().trim());
        intent.putExtra("bid", bid);
        intent.putExtra("deal_type", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes fee, allowWithdraw and the tips page, including
        // after returning from the withdraw page.
        getWithDrawConfig(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    // 显示加载进度
    private void showLodingDialog() {
        // One dialog is created lazily and shown again on each call.
        if (dialog == null) {
            dialog = DialogUtil.showLoadingDialog(this, "加载中...");
        }

        dialog.show();
    }

    // 取消加载进度
    private void dismissLodingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }
}
