/*
 * Shows a report page in a WebView whose address is built from the signed-in user's ID. fetchUrl
 * puts the "user_id" preference and a fixed source value into a request object, serializes it with
 * Gson, AES-encrypts the JSON with the report key and appends the result as the det parameter of
 * the lists endpoint on the configured host. loadUrl then shows the progress bar, starts a thread
 * that advances a fake progress value through mHandler, and loads the page. The bar is hidden when
 * the page reports 100. Leaving by the back key or the title button simply finishes and sets no
 * result.
 */
package com.caltetra.qfq.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.Gson;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class GoldsReportActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mPb;
    /** holds random amount of data */
    private int[] randData = new int[100];
    /** current progress status */
    private int mProgressStatus = 0;
    /** index to iterate to get randData[index] */
    private int index = 0;

    /**
     * bindView must run first because initWebView and the load started in initData use the views
     * it looks up; the clients are installed before the page is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_reset_pwd_web);
        baseInitView();
        bindView();
        initWebView();
        initData();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips the base handling and always finishes at once, with no confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Looks up the progress bar and WebView and makes the title back button finish the activity,
     * matching the back key.
     */
    private void bindView() {
        setTitleText("网贷体检报告");

        mPb = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.depository_reset_pwd_webView);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAppCacheEnabled(true);
            // App cache files are kept in the app-private "cache" directory.
            settings.setAppCachePath(getApplicationContext().getDir("cache",
                    MODE_PRIVATE).getPath());
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            // Appends ";_from_app" to the default user agent sent with each request.
            settings.setUserAgentString(settings.getUserAgentString()+";_from_app");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // On Lollipop and later, HTTP content inside an HTTPS page is blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }


        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only logs each started URL; no address is intercepted here.
                LogUtil.i(getClass().getSimpleName(),"url:"+url);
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
                // Any certificate error cancels that load rather than proceeding.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only hides the bar; the fake progress thread drives its value.
                if (newProgress==100){
                    mPb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // A script's confirm() call appears in the app's dialog with the URL and message,
                // and the chosen button is relayed back. Returning true keeps the script waiting
                // for that choice.
                DialogUtil.showDefaultDialog(GoldsReportActivity.this,"",url+"   "+message,"取消", "确认", new DialogUtil.DialogClickListener() {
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
        fetchUrl();
    }

    private void fetchUrl(){
        XiaoshuGoldsReq req = new XiaoshuGoldsReq();
        // A missing user_id gives an empty uid rather than an error, so the page is still
        // requested.
        req.setUid(PreferenceUtils.getString(this,"user_id",""));
        req.setFrom("zkd");
        String cont = new Gson().toJson(req);
        LogUtil.d(getClass().getSimpleName(), "请求参数：" + cont);
        try {
            // If encryption throws, the error is only printed and loadUrl is never called, so
            // neither the bar nor any page is shown.
            String url = CryptAES.AES_Encrypt(Const.GOLDS_REPORT_AES_KEY, cont);
            LogUtil.d(getClass().getSimpleName(), "请求参数加密：" + url);
            LogUtil.d(getClass().getSimpleName(), Const.XIAOSHU_GOLDS_HOST + "/gapi/medical/lists?det=" + url);
            loadUrl(Const.XIAOSHU_GOLDS_HOST + "/gapi/medical/lists?det=" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadUrl(String directionUrl) {
        mPb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(directionUrl);

    }
    /**
     * Starts a thread that posts a progress message and then, through doWork, advances index by
     * one with a 100 ms pause, until index reaches 95 after about 9.5 seconds. index is never
     * reset.
     */
    private void pBrun(){
        new Thread(){
            public void run() {
                super.run();
                while (index< 95) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    doWork();
                }
            }
        }.start();
    }
    /**
     * Bound to the main thread, where the activity is constructed, so it can update the bar. It
     * shows index as read at handling time, which may already be one ahead of when the message was
     * sent.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mProgressStatus = index;
                mPb.setProgress(mProgressStatus);
            }
        }
    };

    /**
     * Writes a random 0–99 value into the slot at index, increments index and sleeps 100 ms. The
     * loop bound of 95 keeps writes inside the 100-slot array.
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
}
