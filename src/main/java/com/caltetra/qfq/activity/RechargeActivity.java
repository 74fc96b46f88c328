/*
 * Shows a recharge form, gets the money amount from the user and sends it to the server, then
 * opens a web page for the payment. An amount passed in the launching intent pre-fills the field.
 * A text watcher keeps the float field inchargeMoney in step with the input and turns the confirm
 * button on or off. When confirm is tapped, onClick validates the input and recharge() posts
 * inchargeMoney. The cookies gathered from that response are copied into the WebView cookie store
 * for the returned URL before the next screen opens. When the screen starts, getBankCardInfo()
 * fills in the first bank card and the stored balance.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.interfacesimplements.processers.Cg_RechargeProcesser;
import com.caltetra.qfq.model.Cg_RechargeModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.requestModel.Cg_Recharge_RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Cookie;

public class RechargeActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy only when it
     * still points to this instance. This way, destroying an older instance does not clear a newer
     * one.
     */
    public static RechargeActivity rechargeActivity;
    /**
     * Pre-fill amount parsed from the "rechargeMOney" string extra. It stays 0 when the extra is
     * missing or empty, and then nothing is pre-filled.
     */
    private double rechargeMOney;

    /**
     * The amount actually sent by recharge(). It changes only when the input parses, so clearing
     * the field or typing a leading "." keeps the last parsed value.
     */
    private float inchargeMoney;

    private ProgressBar progressBar;
    private TextView bank_name;

    private String cardName;
    private String last4Number;


    private TextView bank_number;
    private TextView balance;
    private TextView confirm;
    private EditText recharge_money;

    /**
     * Created lazily on the first recharge() and reused on later taps. onFinish dismisses it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge);
        baseInitView();
        initView();
        ActivityCollector.addActivity(this);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.recharge_title));
        setBackClick();
        rechargeActivity = this;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rechargeMOney"))) {
            rechargeMOney = Double.parseDouble(getIntent().getStringExtra("rechargeMOney"));
        }
        progressBar = findViewById(R.id.progressBar);
        bank_name = findViewById(R.id.bank_name);
        bank_number = findViewById(R.id.bank_number);
        balance = findViewById(R.id.account_balance);
        confirm = findViewById(R.id.confirm_recharge);
        confirm.setOnClickListener(this);
        confirm.setClickable(false);
        recharge_money = findViewById(R.id.recharge_money);

        // For example, an extra of "50" gives rechargeMOney 50.0. The field then shows
        // Util.retain2Decimals(50.0), and the send amount becomes 50.0f.
        if (rechargeMOney > 0) {
            recharge_money.setText("" + Util.retain2Decimals(rechargeMOney));
            // the text watcher is not attached yet, so keep the amount in sync here
            inchargeMoney = (float) rechargeMOney;
        }

        // Covers the pre-filled case. The watcher is attached below, so it never fired for that
        // setText, and the button must be enabled here.
        if (!TextUtils.isEmpty(recharge_money.getText().toString())) {
            confirm.setClickable(true);
            confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
        }

        recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    confirm.setClickable(true);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                } else {
                    confirm.setClickable(false);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }
                // Inputs starting with "." are skipped, which keeps Float.parseFloat away from
                // ".5"-style text. For example, typing "12.5" leaves inchargeMoney at 12.5f.
                if (!TextUtils.isEmpty(s) && s.toString().indexOf(".") != 0){
                    inchargeMoney = Float.parseFloat(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getBankCardInfo();
    }

    @Override
    public void onClick(View view) {
    switch (view.getId()) {
        case R.id.confirm_recharge:
            // Only the exact text "0" is caught here. For example, "0.00" passes this check and
            // checkInput (0 is not negative), so recharge() goes ahead with 0.0f.
            if (recharge_money.getText().toString().equals("0")) {
                ToastUtil.makeText(RechargeActivity.this, "充值金额不能为0", Toast.LENGTH_SHORT).show();
                return;
            }

            if (checkInput()) {
                recharge();
            }

            break;
        default:
            break;
    }
    }

    private void recharge() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Cg_Recharge_RequestData requestData = new Cg_Recharge_RequestData();
        // String.valueOf on the float. For example, an input of 100 is sent as "100.0" and 12.5 as
        // "12.5".
        requestData.setMoney(String.valueOf(inchargeMoney));

        // Shared between the two callbacks. The cookie callback fills it with one cookie per line,
        // and onApiSuccess splits it again on '\n'.
        final StringBuilder stringBuilder = new StringBuilder();

        new Cg_RechargeProcesser()
                .setCookiesCallback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> list) {
                        //看下每个cookie的内容
                        for (int i = 0; i < list.size(); i++) {
                            Cookie cookie=list.get(i);
                            stringBuilder.append(cookie.toString()).append('\n');
                        }
                        LogUtil.d(getClass().getSimpleName(), "cookie count:" + list.size());
                    }
                })
                .setCallBack(new DataCallBackFull<Cg_RechargeModel>() {
                    @Override
                    public void onApiSuccess(Cg_RechargeModel o) {
                        // The cookies collected from the recharge response are set on the WebView
                        // CookieManager for the returned URL. This gives the page opened next the
                        // same session cookies as the HTTP client.
                        String url = o.getUrl();
                        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                        for (String cookieString : stringBuilder.toString().split("\n")) {
                            cookieManager.setCookie(url, cookieString);
                        }
                        Intent intent = new Intent(RechargeActivity.this, Cg_RechargeOrWithdrawActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.recharge_title));
                        // deal_type 0 marks this as a recharge for the next screen. The title
                        // reuses the recharge title string.
                        intent.putExtra("deal_type", 0);
                        intent.putExtra("url", url);
                        RechargeActivity.this.startActivity(intent);
                        RechargeActivity.this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                    }

                    @Override
                    public void onApiFailure(ResponseModel errorResponse) {
                        ToastUtil.showTextShort(errorResponse.getShow_err());
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void networkException(XsBaseException exception) {
                        ToastUtil.showTextShort(getString(R.string.network_busy));
                    }
                })
                .setContext(this)
                .setRequestData(requestData)
                .execute();
    }


    /**
     * Empty input fails without a message. A leading "." or a negative amount shows a toast and
     * fails. The dot check runs before the parse, so ".5" and a lone "." fail on it.
     */
    private boolean checkInput() {

        // Whitespace-only input also counts as empty here, and like empty input it fails with no
        // message.
        if (TextUtils.isEmpty(recharge_money.getText().toString().trim())){
            return false;
        }


        if (recharge_money.getText().toString().indexOf(".") == 0) {
            ToastUtil.makeText(getApplicationContext(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (Float.parseFloat(recharge_money.getText().toString().trim()) < 0) {
            ToastUtil.makeText(getApplicationContext(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isLoad = false;

    private void getBankCardInfo() {
        // A new dialog is built on each call but shown only until the first success sets isLoad.
        // Later calls run the request without showing it.
        final Dialog dialog = DialogUtil.showLoadingDialog(this, "加载中...");
        if (!isLoad) {
            dialog.show();
        }

        GetBankCardInfoImpl getBankCardInfoImpl = new GetBankCardInfoImpl();
        getBankCardInfoImpl.getBankCardInfo(RechargeActivity.this, new DataCallBack() {

            @Override
            public void onSuccess(final Object data) {
                try {
                    UserBankCardListModel userBankCardListModel = (UserBankCardListModel) data;
                    // Only the first card in the list is shown. With an empty list the labels and
                    // balance are left unchanged, but the dialog is still dismissed.
                    if (userBankCardListModel.getBankcard_list().size() >= 1) {
                        cardName = Util.cutString(userBankCardListModel.getBankcard_list().get(0).getBankname(), 4, 0);//银行名称，如招商银行
                        last4Number = Util.cutString(userBankCardListModel.getBankcard_list().get(0).getBankcard().replace(" ", ""), 4, 0);

                        bank_name.setText(cardName);
                        bank_number.setText("(" + last4Number + ")");
                        //-------------------------------------准备充值|提现页面显示银行卡信息及账户余额---------------------------------------
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The balance comes from the "money" preference, not from this response,
                        // and is formatted to two decimals. For example, "12.5" shows as "12.50",
                        // and a missing value shows as "0.00".
                        balance.setText(df.format(Double.parseDouble(PreferenceUtils.getString(RechargeActivity.this, "money", "0.00"))));
                    }
                } catch (Exception e) {
                    // A bad cast or parse is only printed. The finally block still dismisses the
                    // dialog and marks the load as done.
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                    isLoad = true;
                }
            }

            @Override
            public void onFailure(String eMsg) {
                // isLoad stays false on failure, so a later call would show the loading dialog
                // again.
                dialog.dismiss();
                ToastUtil.makeText(RechargeActivity.this, eMsg, Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (rechargeActivity == this) {
            rechargeActivity = null;
        }
    }
}
