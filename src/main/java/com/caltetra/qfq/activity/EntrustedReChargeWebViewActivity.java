package com.caltetra.qfq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 开通委托充值：以登录信息打开 H5 签约页面，页面以标题 JSON（act：entrusted_recharge_sign_success /
 * entrusted_recharge_sign_fail，show_err）返回结果；成功后通知首页刷新用户信息（is_fu_signed）。
 */
public class EntrustedReChargeWebViewActivity extends BaseActivity {

    private static final String TAG = "EntrustedReChargeWebViewActivity";

    private WebView mWebView;
    private ProgressBar progressBar;
    private TextView error_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_entrusted_re_charge_web_view);
        baseInitView();
        initView();
        loadUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        setTitleText(getString(R.string.entrusted_recharge_title));
        setBackClick();
        mWebView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，总是从网络加载
            webSettings.setAllowFileAccess(false);//不读取本地文件的内容
            webSettings.setSaveFormData(false);//不保留表单数据
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";_from_app");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                error_info.setText(getString(R.string.web_load_error));
                error_info.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onPageTitle(title);
            }
        });
    }

    /**
     * 签约结果放在页面标题中
     */
    private void onPageTitle(String title) {
        LogUtils.i(TAG + " title=" + title);
        if (TextUtils.isEmpty(title) || !title.contains("\"act\"")) {
            return;
        }
        try {
            DepositoryCallBackResultModel model = JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
            if (model != null && "entrusted_recharge_sign_success".equals(model.getAct())) {
                ToastUtil.showTextShort(model.getShow_err());
                sendBroadcast();
                finish();
            } else {
                error_info.setText(model == null ? getString(R.string.web_load_error) : model.getShow_err());
                error_info.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            error_info.setText(getString(R.string.web_load_error));
            error_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 以登录名和 token 打开签约页面
     */
    private void loadUrl() {
        if (!Util.checkNetworkToast(this)) {
            return;
        }
        String url = Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID + "/h5/entrusted_recharge";
        try {
            String postData = "email=" + URLEncoder.encode(PreferenceUtils.getString(this, "user_name", ""), "UTF-8")
                    + "&token=" + URLEncoder.encode(PreferenceUtils.getString(this, "token", ""), "UTF-8");
            error_info.setVisibility(View.GONE);
            mWebView.postUrl(url, postData.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知首页刷新用户信息
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
