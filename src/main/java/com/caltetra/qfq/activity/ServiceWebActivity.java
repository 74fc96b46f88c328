package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;

/**
 * 注册服务协议（注册页的协议文字打开）
 */
public class ServiceWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_service_web);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.service_agreement));
        setBackClick();
        webView = (WebView) findViewById(R.id.service_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 协议内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID + "/resource/xy/zcxy.html");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
