package com.bravirel.app.crawler.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.CrawlerTaskManager;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.operator.BaseCrawlerActivity;
import com.bravirel.app.crawler.operator.RongCallBack;

import java.util.HashMap;
import java.util.Map;

import rong360.crawler.R;
import websocket.WebSocketManager;

/**
 * 网页登录：在 WebView 中打开网关给出的登录页（entrance_url）。本会话登录后网关在 websocket 上推送
 * 开始抓取，页面回报登录成功并关闭
 */
public class CrawlerWebViewActivity extends BaseCrawlerActivity {

    /** 扫码登录超时时是否提示 */
    static boolean showTimeoutToast = true;

    CrawlerStatus status;
    CrawlerCallBack callback;
    LoginSuccessRuleData ruleData;
    /** "5" 为扫码登录 */
    String loginType;
    String pageUrl;
    AlertDialog stayDialog;
    WebView webView;
    View retryView;
    View loadingView;
    View hintView;
    final Handler uiHandler = new Handler();

    public CrawlerWebViewActivity() {
        super("");
    }

    /**
     * 打开网页登录。回调按 taskid 登记，页面从 CrawlerManager 取回
     */
    public static void launch(Context context, CrawlerStatus status, CrawlerCallBack callback, String url,
                              String title, LoginSuccessRuleData data) {
        CrawlerTaskManager.getInstance().setCallback(status, callback);
        context.startActivity(buildIntent(context, CrawlerWebViewActivity.class, status, url, title, data));
    }

    static Intent buildIntent(Context context, Class<?> cls, CrawlerStatus status, String url, String title,
                              LoginSuccessRuleData data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("crawler_status", status);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rule_data", data);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_activity_tencent_webview);
        status = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        ruleData = (LoginSuccessRuleData) getIntent().getSerializableExtra("rule_data");
        pageUrl = getIntent().getStringExtra("url");
        if (status != null) {
            callback = CrawlerManager.getInstance(this).getcallback(status.taskid);
        }
        WebSocketManager webSocket = WebSocketManager.getInstance(this);
        webSocket.setCallBack(new RongCallBack(status, new CrawlerCallBack() {
            @Override
            public void onStatus(CrawlerStatus s) {
                // 网关开始抓取：本会话已登录
                if (s.status == CrawlerStatus.STATUS_CRAWLER_START && !isFinishing()) {
                    finishWithSuccess();
                }
            }
        }));
        webSocket.connect();
        setPageTitle(getIntent().getStringExtra("title"));
        initTitleBar();
        webView = (WebView) findViewById(R.id.aarweb_view);
        loadingView = findViewById(R.id.aarpbLoad);
        retryView = findViewById(R.id.load_failure_view);
        hintView = findViewById(R.id.creditTipSecurityGroup);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                webView.loadUrl(pageUrl);
            }
        });
        hintView.setOnClickListener(new GotoAppClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onLoginPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    uiHandler.post(new ShowQrCodeRunnable(CrawlerWebViewActivity.this));
                }
            }
        });
        if (callback != null && status != null) {
            status.status = CrawlerStatus.STATUS_PAGE_START;
            callback.onStatus(status);
        }
        EventLogger.onEvent("sdk_zhifubao_login", "login_page_start", buildLogParams());
        webView.loadUrl(pageUrl);
    }

    /**
     * 登录页加载完成：显示网页
     */
    void onLoginPageFinished(String url) {
        uiHandler.post(new ShowWebViewRunnable(this));
    }

    /**
     * 回报登录成功并关闭页面
     */
    void finishWithSuccess() {
        if (callback != null) {
            status.status = CrawlerStatus.STATUS_SUCCESS_LOGIN;
            callback.onStatus(status);
        }
        finish();
    }

    Map<String, String> buildLogParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(CrawlerConfig.getLogParams(status));
        params.put("login_type", loginType);
        return params;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // 询问是否退出登录
        if (stayDialog == null) {
            stayDialog = new AlertDialog.Builder(this)
                    .setMessage("登录尚未完成，确定要退出吗？")
                    .setPositiveButton("退出", new QuitDialogOkListener(this))
                    .setNegativeButton("继续登录", new StayDialogOkListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        // 登录成功前页面关闭即用户离开了登录
        if (isFinishing() && status != null && callback != null && status.status != CrawlerStatus.STATUS_SUCCESS_LOGIN) {
            status.status = CrawlerStatus.STATUS_USER_BACK;
            callback.onStatus(status);
        }
        super.onDestroy();
    }
}
