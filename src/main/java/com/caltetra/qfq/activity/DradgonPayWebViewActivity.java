/*
 * Loads a payment page from the "url" extra in a WebView and reads the payment result out of the
 * page title. Settings turn JavaScript on, turn local file access and form saving off, skip the
 * cache and block mixed content. When a title contains both "msg" and "code", it is parsed as JSON
 * into GragonPayModel. The screen then jumps to the progress screen with the stored "deal_id" and
 * status 0 on success or 1 otherwise, and finishes. Main-frame load errors and title parse
 * failures leave the page open and show error_info.
 */
package com.caltetra.qfq.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.model.GragonPayModel;
import com.caltetra.qfq.utils.common.JumpActivityUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.utils.common.WebViewUtils;

public class DradgonPayWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Cleared by the first onPageStarted that finds progressBar, so later page starts do not show
     * the bar again from here.
     */
    private boolean isFirst = true;
    private String title;
    private String url;
    private Context mContext;
    /**
     * Compared with the request code in onActivityResult to decide between reloading and closing.
     */
    private int REQUEST_CODE = 1;
    private static final String TAG = "DradgonPayWebViewActivity";
    private TextView error_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_entrusted_re_charge_web_view);
        mContext = this;
        baseInitView();
        // Both extras may be null if the caller omits them; initView and loadUrl use them as they
        // are.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        setTitleText(title);
        setBackClick();
        mWebView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            // setAllowFileAccessFromFileURLs exists only from API 16, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
            }
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js打开新的window
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，总是从网络加载
            webSettings.setAllowFileAccess(false);//不读取本地文件的内容
            webSettings.setSupportZoom(true);//支持缩放
            webSettings.setSaveFormData(false);//不保留表单数据
            webSettings.setBuiltInZoomControls(false);//不显示内置缩放控件
            webSettings.setAppCacheEnabled(false);//不使用H5缓存数据
            // setMixedContentMode exists only from API 21; HTTP resources inside an HTTPS page are
            // then refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // Pages see the WebView's default user agent with ";_from_app" appended.
            webSettings.setUserAgentString(webSettings.getUserAgentString()
                    + ";_from_app");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isFirst) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        isFirst = false;
                    }

                }
                LogUtil.e(TAG, "onPageStarted：" + url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Only a failed top-level document shows error_info; failed images or scripts are
                // ignored. This overload is only called on API 23 and later.
                if (request.isForMainFrame()) {
                    error_info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                LogUtils.i("  view.getTitle()===" + view.getTitle());

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl(url);
                LogUtils.i("url==" + url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    LogUtils.i("--ss--" + title);
                    // 支付结果以JSON形式放在页面标题中返回
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("msg") && title.contains("code")) {
                            GragonPayModel model = (GragonPayModel) JsonUtil.fromJson(title, GragonPayModel.class);
                            String dealId = PreferenceUtils.getString(DradgonPayWebViewActivity.this, "deal_id", "");
                            // A null parse result counts as a failure: error_info is shown, status
                            // 1 is passed, and the activity closes.
                            if (model != null) {

                                if (model.isSuccess()) {
                                    JumpActivityUtil.jumpDragonProgress(mContext, dealId, 0);
                                    finish();
                                } else {
                                    JumpActivityUtil.jumpDragonProgress(mContext, dealId, 1);
                                    finish();
                                }
                            } else {
                                error_info.setVisibility(View.VISIBLE);
                                JumpActivityUtil.jumpDragonProgress(mContext, dealId, 1);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {

                    // Any exception from parsing or navigation only shows error_info; the activity
                    // stays open.
                    error_info.setVisibility(View.VISIBLE);
                }

            }
        });
        loadUrl(url);

    }

    /**
     * Without network nothing is loaded and only the progress bar is hidden, so the page stays
     * blank.
     */
    private void loadUrl(String url) {
        if (!Util.checkNetwork(this)) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    }

    private void startEntrustedRechargeSignFailedActivity(String signFailInfo){
        Intent intent = new Intent(this, EntrustedRechargeSignFailedActivity.class);
        intent.putExtra("sign_fail_info", signFailInfo);
        startActivityForResult(intent, REQUEST_CODE);
    }
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK && requestCode==REQUEST_CODE){
            loadUrl(url);
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared and the WebView paused before destroy, because a destroyed WebView
        // must not be used again.
        if (mWebView != null) {
            WebViewUtils.clearWebViewCache(this);
            mWebView.onPause();
            mWebView.destroy();
        }

    }


}
