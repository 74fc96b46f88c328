/*
 * Hosts a web page for signing the settlement service fee withholding agreement and turns the
 * page's result into a native screen. initData reads the "url" extra, and loadUrl shows the
 * progress bar, starts the simulated progress thread and loads the page. The Chrome client checks
 * each page title. A title containing the quoted key "act" is parsed as JSON into
 * DepositoryCallBackResultModel and routed to the success or failure activity, and this activity
 * then finishes. Progress is simulated: a background thread advances the shared index and posts
 * messages to mHandler, which copies it into the bar, while the real load hides the bar once it
 * reaches 100.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;

/**
 * 结算服务费代扣签约
 */
public class DepositorySignTransferFeeWebActivity extends BaseActivity {

    private ProgressBar pb;
    private WebView mWebView;

    /**
     * Holds one random value per simulated progress step; the loop in pBrun stops at index 95, so
     * at most slots 0 to 94 of the 100 are written.
     */
    private int[] randData = new int[100];
    private int mProgressStatus = 0;
    /**
     * Step counter written by the pBrun background thread and read by mHandler on the main thread.
     */
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindView assigns pb and mWebView before initWebView configures the view,
        // and initData runs last because loadUrl uses both.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_sign_transfer_fee_web);
        baseInitView();
        bindView();
        initWebView();
        initData();
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history and only closes the activity when there is none
        // left; the superclass handler is not reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void bindView() {
        setTitleText(getString(R.string.transfer_fee_sign));
        pb = (ProgressBar) findViewById(R.id.pb);  //进度条
        mWebView = (WebView) findViewById(R.id.depository_transfer_fee_webView);
        // The title bar back button follows the same rule as the hardware back key.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            // App cache files go into the app's private "cache" directory under its data folder.
            webSettings.setAppCachePath(this.getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);// 可以缩放
            webSettings.setBuiltInZoomControls(false);// 是否显示缩放按钮

            String userAgent = webSettings.getUserAgentString();
            // Appends the ";_from_app" marker to the default user agent instead of replacing it,
            // so the platform's own string is kept.
            webSettings.setUserAgentString(userAgent + ";_from_app");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode: passive mixed content such as images loads, active content such as scripts does not.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.i(getClass().getSimpleName(), "url:" + url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    LogUtil.i(getClass().getSimpleName(), title);
                    if (!TextUtils.isEmpty(title)) {
                        // Only titles containing the quoted key "act" are treated as result
                        // payloads; ordinary page titles are just logged. For example
                        // {"act":"depository_sign_transfer_fail"} goes to the failure screen with
                        // the parsed model.
                        if (title.contains("\"act\"")) {
                            DepositoryCallBackResultModel model = JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
                            if (model != null) {
                                if (model.getAct().equals("depository_sign_transfer_success")) {
                                    startSuccessActivity(model);
                                } else if (model.getAct().equals("depository_sign_transfer_fail")) {
                                    startFailActivity(model);
                                } else {
                                    // An unrecognised act still ends on the failure screen, using
                                    // the model's show_err or a fallback text when that is empty.
                                    Intent intent = new Intent(DepositorySignTransferFeeWebActivity.this, DepositoryTransferFeeCallBackFailActivity.class);
                                    intent.putExtra("show_err", TextUtils.isEmpty(model.getShow_err()) ? "呀~页面走丢了" : model.getShow_err());
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                startFailActivity(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or routing falls back to the generic failure
                    // screen, including a parsed model whose act is null, because equals is called
                    // on it.
                    startFailActivity(null);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The real page completion hides the bar, whatever value the simulated progress
                // has reached.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The dialog shows the page URL and message, and each button resolves the
                // JsResult; returning true tells the WebView the app handles the confirm, so the
                // page waits for the user's choice.
                DialogUtil.showDefaultDialog(DepositorySignTransferFeeWebActivity.this, "", url + "   " + message, "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        loadUrl(url);
    }

    private void loadUrl(String url) {
        // The bar is shown and the fake progress started before loading, so progress appears while
        // the page is fetched.
        pb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(url);
    }

    private void startFailActivity(DepositoryCallBackResultModel resultModel) {
        Intent intent = new Intent(this, DepositoryTransferFeeCallBackFailActivity.class);
        // With no model the fixed retry message is shown; otherwise the model's show_err is passed
        // as is and may be null.
        intent.putExtra("show_err", resultModel == null ? "业务授权签约失败，请重试" : resultModel.getShow_err());
        startActivity(intent);
        finish();
    }

    private void startSuccessActivity(DepositoryCallBackResultModel resultModel) {
        Intent intent = new Intent(this, DepositoryTransferFeeCallBackSuccessActivity.class);
        // The success screen gets the model's show_err as its initial status text.
        intent.putExtra("show_err", resultModel.getShow_err());
        startActivity(intent);
        finish();
    }

    private void pBrun() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass posts one update and then sleeps about 100 ms in doWork, so index
                // reaches 95 after roughly 9.5 seconds and the bar stops there unless the load has
                // already hidden it.
                while (index < 95) {
                    // The message is sent before doWork increments index, so by the time the
                    // handler runs it may read the new value.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    doWork();
                }
            }
        }.start();
    }

    /**
     * 假加载耗时任务加载要显示的数据
     */
    private int doWork() {
        randData[index++] = (int) (Math.random() * 100);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return index;
    }

    //主线程内创建一个Handler对象，mHandler在pBrun的子线程内被调用
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Copies the shared step counter into the bar, so the shown progress ranges from 0 up
            // to 95.
            if (msg.what == 1) {
                mProgressStatus = index;
                pb.setProgress(mProgressStatus);
            }
        }
    };

}
