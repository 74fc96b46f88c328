/*
 * Shows a web page inside the app in a WebView, using the "url" extra and the cookies from a
 * serialized CookieModel extra. Those cookies are synced for the start URL before the first load.
 * Every link is kept inside the WebView, and cookies are synced again for links on the start URL's
 * host. When a followed URL contains the success marker checked below, then after one second the
 * ID card screen is closed if still open, this screen finishes, and a home-view broadcast is sent.
 * A progress bar shows while a page loads, and an error label appears on load errors until the
 * activity pauses.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.model.CookieModel;
import com.caltetra.qfq.utils.common.Util;

public class ZMWebViewActivity_bak extends BaseActivity {
    private String title;
    private String url;
    private WebView webView;
    private TextView error_info;
    private ProgressBar progressBar;
    private CookieModel cookieModel;
    /**
     * Cookie string from the CookieModel extra, kept so that shouldOverrideUrlLoading can sync it
     * again for later same-host URLs.
     */
    private String cookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zmweb_view);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText("芝麻信用认证");
        setBackClick();
        title = getIntent().getStringExtra("title");
        url =  getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The "cookieModel" extra is required: if it is missing this cast yields null and
        // getCookies throws a NullPointerException.
        cookieModel = (CookieModel)getIntent().getSerializableExtra("cookieModel");
        cookies = cookieModel.getCookies();

        // Syncing before the loadUrl at the end of initView lets the first request carry the
        // cookies.
        Util.synCookies(this, url, cookies);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
        }

        String userAgent = webSettings.getUserAgentString();
        // Appends ";_from_app" to the default user agent, so every request from this WebView
        // carries it.
        userAgent += ";_from_app";
        webSettings.setUserAgentString(userAgent);

        webView.setWebViewClient(new WebViewClient() {
            // 复写: 当前的点击操作从本WebView显示(如果不复写, 点击之后调用系统的默认浏览器)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cookies are written again only for URLs on the start URL's host, before the load
                // starts; other hosts do not get them.
                String startHost = Uri.parse(ZMWebViewActivity_bak.this.url).getHost();
                if (startHost != null && startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    Util.synCookies(ZMWebViewActivity_bak.this, url, cookies);
                }
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                if (url.contains("zmxy-authSuccess")) {
                    // The Handler is created on the UI thread inside the callback, so the Runnable
                    // runs there after 1000 ms. The success page stays visible for that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 如果IDCard页面还显示就 finish 掉他
                            if (IdCardaCcreditActivity.idCardaCcreditActivity != null) {
                                // Static reference held by IdCardaCcreditActivity; the null check
                                // skips the call when that screen is not set.
                                IdCardaCcreditActivity.idCardaCcreditActivity.finish();
                            }
                            finish();
                            // Calls the private no-argument helper below, not
                            // Context.sendBroadcast, so the broadcast goes out after finish has
                            // been requested.
                            sendBroadcast();
                        }
                    }, 1000);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load; the page never proceeds past a certificate
                // problem.
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Shows the error label for any reported resource error. Nothing here hides it
                // again when a later load succeeds; only onPause does.
                ZMWebViewActivity_bak.this.error_info.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    private void sendBroadcast() {
        // Receivers registered for HOME_VIEW_ACTION get a "type" extra of ZM_SHOUQUAN to tell this
        // event apart.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.ZM_SHOUQUAN);
        sendBroadcast(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Clears the error label so that it is not still showing when the screen resumes.
        error_info.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is paused and then destroyed after the activity's own teardown.
            webView.onPause();
            webView.destroy();
        }
    }
}
