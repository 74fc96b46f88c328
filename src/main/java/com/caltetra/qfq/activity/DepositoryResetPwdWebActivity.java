package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.refresh.DepositoryTransactionPwdStatus;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

/**
 * 存管交易密码设置/重置; the bank-card binding and business-authorisation pages differ only in the
 * hooks below and extend it.
 */
public class DepositoryResetPwdWebActivity extends BaseActivity {

    private ProgressBar pb;
    private WebView mWebView;

    private int[] randData = new int[100];
    private int mProgressStatus = 0;
    private int index = 0;


    /**
     * The order matters: bindView assigns mWebView and pb, initWebView configures them, and
     * initData loads the URL last so the clients are in place before the first page starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(layoutId());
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
        // Back first walks the WebView's own history and closes the screen only when there is
        // nothing left to go back to.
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
        setTitleText(getString(titleId()));
        pb = (ProgressBar) findViewById(R.id.pb);  //进度条
        mWebView = (WebView) findViewById(webViewId());
        // The title bar's back button follows the same rule as the hardware back key.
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
            webSettings.setAppCachePath(this.getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);// 可以缩放
            webSettings.setBuiltInZoomControls(false);// 是否显示缩放按钮

            // Appends ";_from_app" to the default user agent, so every request from this WebView
            // carries that marker.
            String userAgent = webSettings.getUserAgentString();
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
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page reports the outcome by setting its title to a JSON string with an
                // "act" field, act() + "_success" or "_fail". Titles without "act" are ignored.
                try {
                    LogUtil.i(getClass().getSimpleName(), title);
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("\"act\"")) {
                            // A null model, a parse failure or a null act (which throws here) all
                            // end with the default message. Every branch finishes this activity.
                            DepositoryCallBackResultModel model = JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
                            if (model != null) {
                                if (model.getAct().equals(act() + "_success")) {
                                    refreshStatus();
                                    finishWithTip(model.getShow_err());
                                } else if (model.getAct().equals(act() + "_fail")) {
                                    finishWithTip(model.getShow_err());
                                } else {
                                    finishWithTip(TextUtils.isEmpty(model.getShow_err()) ? "呀~页面走丢了" : model.getShow_err());
                                }
                            } else {
                                finishWithTip(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    finishWithTip(null);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Real progress only hides the bar at 100. Until then the bar shows the simulated
                // value from pBrun.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                DialogUtil.showDefaultDialog(DepositoryResetPwdWebActivity.this, "", url + "   " + message, "取消", "确认", new DialogUtil.DialogClickListener() {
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
        });
    }

    /**
     * Reads the urlExtra() extra that the starting screen must supply.
     */
    private void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(urlExtra());
        loadUrl(url);
    }

    protected int layoutId() {
        return R.layout.activity_depository_reset_pwd_web;
    }

    protected int titleId() {
        return R.string.set_pay_pwd;
    }

    protected int webViewId() {
        return R.id.depository_reset_pwd_webView;
    }

    /** The page's act names are this prefix with "_success" or "_fail". */
    protected String act() {
        return "depository_set_password";
    }

    protected void refreshStatus() {
        DepositoryTransactionPwdStatus.refresh(getApplicationContext());
    }

    protected String urlExtra() {
        return "url";
    }

    private void loadUrl(String url) {
        // The bar is shown and the simulated progress started before the load begins.
        pb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(url);
    }

    /**
     * The page's message is shown as a toast and the screen closes; the account screen reloads the
     * status when it resumes.
     */
    private void finishWithTip(String showErr) {
        ToastUtil.showTextShort(TextUtils.isEmpty(showErr) ? "请求失败，请重试" : showErr);
        finish();
    }

    /**
     * A background thread advances index by one every 100 ms and posts a tick for each step. The
     * bar creeps to 95 over about 9.5 s, regardless of how the real load is going.
     */
    private void pBrun() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (index < 95) {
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
        // index reaches at most 95 because the loop checks it before each call, so the 100 slots
        // of randData are enough.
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
        // The progress comes from the shared index field, not from the message itself.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mProgressStatus = index;
                pb.setProgress(mProgressStatus);
            }
        }
    };

}
