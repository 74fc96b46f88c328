/*
 * Shows a deposit or withdrawal page in a WebView and turns the page's JSON result into a hand-off
 * to RechargeFinishActivity. initData loads the URL from the launching intent. The WebChromeClient
 * reads each page title; when the title carries an "act" result, it may broadcast to the home
 * view, then starts the finish screen with a dealType (0 recharge, 1 withdraw, -1 error) and
 * closes itself. The inlet field is read once at start and passed on unchanged. JsInterface
 * methods run off the UI thread and post their view changes back to it.
 */
package com.caltetra.qfq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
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
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.Cg_RechargeCallBackResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class Cg_RechargeOrWithdrawActivity extends BaseActivity{
   private  WebView webView;
    /**
     * Log tag used when each page start logs its URL.
     */
    private static final String TAG="CunguanRechargeWebViewAct";
    private TextView error_info;
    private ProgressBar progressBar;
    /**
     * Shows the spinner only on the first onPageStarted, so later redirects or navigations don't
     * bring it back; onPageFinished still hides it every time.
     */
    private boolean isFirst = true;

    private String money;
    private int dealType;
    /**
     * Read from the "inlet" intent extra in initData and forwarded as-is to
     * RechargeFinishActivity.
     */
    private String inlet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge_or_withdraw_cg);
        baseInitView();
        // initWebView also starts the page load, because it ends by calling initData.
        initWebView();
    }


    private void initWebView() {
        setBackClick();
        webView = findViewById(R.id.webview);
        error_info=findViewById(R.id.error_info);
        progressBar = findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        // Every setting is skipped if getSettings returns null, but the clients and the URL load
        // below still run.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            // Keeps the platform's default user agent and adds the ";_from_app" suffix, so the
            // page's server sees the marker on each request.
            settings.setUserAgentString(settings.getUserAgentString() + ";_from_app");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed HTTP content on HTTPS pages is blocked only on API 21 and later; older
                // versions keep their platform default.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(isFirst &&  progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    isFirst = false;
                }
                LogUtil.e(TAG,"url:"+url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load shows error_info; failed images or scripts are
                // ignored. This overload is only called on API 23 and later.
                if (request.isForMainFrame()) {
                    error_info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView rather than handing
                // it to another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    LogUtil.d("充值返回数据2：", title);
                    // The result comes through the page title. Only titles that contain the quoted
                    // key "act" are parsed as JSON; ordinary page titles pass through untouched.
                    // For example, a title {"act":"depository_withdraw_success",...} reaches the
                    // withdraw branch with dealType 1.
                    if (!TextUtils.isEmpty(title) && title.contains("\"act\"")) {
                        Cg_RechargeCallBackResultModel rechargeCallBackResultModel = JsonUtil.fromJson(title, Cg_RechargeCallBackResultModel.class);
                        if (rechargeCallBackResultModel != null) {
                            // The broadcast depends only on response_code being 1, whatever the
                            // act is, and it is sent before the finish screen starts.
                            if (rechargeCallBackResultModel.getResponse_code() == 1) {
                                sendBroadcast();
                            }
                            // Both recharge outcomes, success and fail, go to the finish screen
                            // with dealType 0 and the recharge title; the status inside the model
                            // tells them apart.
                            if (!TextUtils.isEmpty(rechargeCallBackResultModel.getAct()) &&
                                    ((rechargeCallBackResultModel.getAct().equals("depository_recharge_success") || rechargeCallBackResultModel.getAct().equals("depository_recharge_fail")))) {
                                startFinishActivity(rechargeCallBackResultModel, getResources().getString(R.string.recharge_title), 0);
                            }else if(!TextUtils.isEmpty(rechargeCallBackResultModel.getAct()) &&
                                    ((rechargeCallBackResultModel.getAct().equals("depository_withdraw_success") || rechargeCallBackResultModel.getAct().equals("depository_withdraw_fail")))){
                                startFinishActivity(rechargeCallBackResultModel, getResources().getString(R.string.withdraw_title), 1);
                            }else {
                                // An act that is empty or unknown ends on the error screen with
                                // dealType -1 and no status extras.
                                startFinishActivity(null, "数据出错啦,请重试", -1);
                            }
                        }else{
                            startFinishActivity(null, "数据出错啦,请重试", -1);
                        }
                    }
                } catch (Exception e) {
                    // A JSON parse failure or any other exception in this block also ends on the
                    // error screen.
                    startFinishActivity(null, "数据出错啦,请重试", -1);
                }
            }
        });
        initData();
    }

    private void initData(){
        //加载html
        String title = getIntent().getStringExtra("title");
        String webViewUrl = getIntent().getStringExtra("url");
        inlet = getIntent().getStringExtra("inlet");
        // The title extra sets the header text before the page itself loads.
        setTitleText(title);
        webView.loadUrl(webViewUrl);
    }

    /**
     * Wraps the given string, unescaped, as the body of a minimal HTML document. For example,
     * "abc" becomes <!DOCTYPE HTML><html><body>abc</body></html>.
     */
    private String createHtml2(String str) {
        return new StringBuffer()
                .append("<!DOCTYPE HTML>")
                .append("<html>")
                .append("<body>")
                .append(str)
                .append("</body>")
                .append("</html>")
                .toString();
    }
    /**
     * Status and show_err are added only when a model is passed; title, dealType and inlet are
     * always sent. This activity then finishes, so back navigation skips the WebView.
     */
    private void startFinishActivity(Cg_RechargeCallBackResultModel rechargeCallBackResultModel, String title, int dealType) {
        Intent intent = new Intent(this, RechargeFinishActivity.class);
        if(rechargeCallBackResultModel != null)
            intent.putExtra("status", rechargeCallBackResultModel.getStatus());
        if(rechargeCallBackResultModel != null)
            intent.putExtra("show_err", rechargeCallBackResultModel.getShow_err());
        intent.putExtra("title", title);
        intent.putExtra("dealType", dealType);
        intent.putExtra("inlet",inlet);
        startActivity(intent);
        finish();
        // The slide transition is applied after startActivity and finish so that it covers this
        // switch.
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Overloads the Context sendBroadcast(Intent). It sends HOME_VIEW_ACTION with type WITHDRAW,
     * and this same type is used for recharge and withdraw results alike.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(com.caltetra.qfq.constant.BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", com.caltetra.qfq.constant.BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            // Cookies are cleared before the WebView is paused and destroyed. removeAllCookie
            // empties the shared WebView cookie store, not only this page's cookies.
            clearWebViewCache();
            webView.onPause();
            webView.destroy();
        }
    }

    public void clearWebViewCache() {
        // CookieSyncManager needs an instance before CookieManager is used on older API levels.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Methods meant to be called from page JavaScript. The WebView runs them on a background
     * thread, so each view change is posted with runOnUiThread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void loadUrl(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(url)){

                        // The argument is used as an HTML body, not as an address. Relative links
                        // in it resolve against Const.ZHIMA_SERVER_API_URL_PEIZHI.
                        webView.loadDataWithBaseURL(Const.ZHIMA_SERVER_API_URL_PEIZHI, createHtml2(url), "text/html", "utf-8", null);
                    }else{
                        // Empty or null input shows the generic error text instead of loading.
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText("哎呀！出错了~~");
                    }
                }
            });
        }


        @JavascriptInterface
        public void failDialog(Object response, final String failInfo){
            try {
                // The cast and checks are inside try, so a ClassCastException or null response is
                // only printed, and the error text below is still shown.
                ResponseModel responseModel = (ResponseModel) response;
                // The login-exception dialog opens only when both codes are 0 and a non-empty
                // global_token is stored.
                if(responseModel.getResponse_code() == 0 && responseModel.getUser_login_status() == 0 ){
                    if (!TextUtils.isEmpty(PreferenceUtils.getString(Cg_RechargeOrWithdrawActivity.this, "global_token", ""))) {
                        DialogUtil.startLoainExceptionActivity(Cg_RechargeOrWithdrawActivity.this, "安全提示", failInfo, "退出", "找回密码");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Empty failInfo falls back to the generic message; otherwise failInfo itself
                    // is shown.
                    if(TextUtils.isEmpty(failInfo) ) {
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText("哎呀！出错了~~");
                    }else{
                        error_info.setVisibility(View.VISIBLE);
                        error_info.setText(failInfo);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestError(String errorMessage){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    error_info.setVisibility(View.VISIBLE);
                    error_info.setText("哎呀！出错了~~");
                }
            });
        }
    }
}
