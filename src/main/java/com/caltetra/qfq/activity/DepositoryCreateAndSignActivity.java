/*
 * Runs a two-step depository flow in a WebView: first opening an account, then signing as a
 * borrower. On start it fetches the account-opening URL from the server, copies the API session
 * cookies into the WebView cookie store and loads the page while a timed progress bar runs. The
 * page reports its outcome through its document title, which onReceivedTitle parses to re-check
 * the account status or to leave for a success or failure screen. While the stored open flag is
 * not 1, a refresh panel replaces the WebView and a timer re-checks every ten seconds; once it is
 * 1, the signing URL is fetched and loaded the same way. mTitle and mFlag carry which page is
 * showing between these callbacks.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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
import android.widget.TextView;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryCreateAccountProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositorySignBorrowerProcesser;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.model.DepositoryCreateAccountResultModel;
import com.caltetra.qfq.model.DepositoryUrlResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Cookie;

public class DepositoryCreateAndSignActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar pb;
    private WebView mWebView;
    private ViewGroup mWebViewLayout;
    private TextView mStatusTv;
    private TextView mRefreshBtn;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Scratch buffer filled by doWork. pBrun stops once index reaches 95, so the highest slot
     * written is 94 and 100 entries leave room.
     */
    private int[] randData = new int[100];
    /**
     * Last index value copied into the progress bar by mHandler.
     */
    private int mProgressStatus = 0;
    /**
     * Step counter shared by the pBrun worker thread and mHandler. It sets both the progress value
     * and the buffer slot written next.
     */
    private int index = 0;
    /**
     * Created lazily by checkCreateAccountStatus while the account is not yet open, and cancelled
     * once it is or in onDestroy. Null means no polling is running.
     */
    private Timer timer;
    /**
     * Launch extra "home_flag". When it equals "cunguan_status", leaving from the WebView's first
     * page asks for confirmation. It is cleared after the signing page finishes loading, which
     * turns that prompt off.
     */
    private String mFlag;
    /**
     * Tip dialog now on screen. Null means none, which lets showTip and showSignTip skip a second
     * copy while one is open.
     */
    Dialog tipDialog;
    /**
     * Tracks which page is loading so onProgressChanged shows the right tip. It holds the
     * open-account title at first, the signing title once fetchSignBorrowerUrl runs, and null
     * after the open-account tip so that tip shows only once.
     */
    String mTitle;

    /**
     * Runs on the Timer's background thread, so the status check is posted to the main looper,
     * where it may touch views. The first run comes ten seconds after scheduling, then one every
     * ten seconds (10 * 1000 ms).
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkCreateAccountStatus();//调用方法
                }
            });
        }
    };

    /**
     * Built on the main thread with the no-argument constructor, so its messages are handled
     * there. Only what == 1 is used, to move the progress bar to the worker's current index.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mProgressStatus = index;
                pb.setProgress(mProgressStatus);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_all_in_one);
        // Order matters here: bindView finds the views that initWebView configures, and initData
        // starts the first page load, so the WebView must be set up before it.
        baseInitView();
        bindView();
        initWebView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops polling so the timer no longer posts status checks to a finished activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * The back key walks the WebView history first. With no history left the activity closes,
     * except when launched with the "cunguan_status" flag, where a dialog asks first and only its
     * cancel callback finishes. Back is consumed this way and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if(!TextUtils.isEmpty(mFlag) && "cunguan_status".equals(mFlag)) {
                    DialogUtil.showDefaultDialog(DepositoryCreateAndSignActivity.this, getString(R.string.confirm_cunguan_tip_title), getString(R.string.confirm_cunguan_content),
                            getString(R.string.confirm_close), getString(R.string.cancel_confirm), new DialogUtil.DialogClickListener() {
                                @Override
                                public void confirm() {

                                }

                                @Override
                                public void cancel() {
                                    finish();
                                }
                            });
                    // Returns early so the finish below is not reached while the dialog is
                    // showing.
                    return false;
                }
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
   }

    /**
     * Sets the open-account title in both mTitle and the title bar. The WebView starts visible and
     * the refresh panel hidden, and the title-bar back button follows the same rules as the
     * hardware back key.
     */
    private void bindView() {
        mTitle = getResources().getString(R.string.open_shangrao_cunguan_account);
        setTitleText(getResources().getString(R.string.open_shangrao_cunguan_account));
        pb = findViewById(R.id.pb);
        mWebView = findViewById(R.id.depository_create_account_webView);
        mWebViewLayout = findViewById(R.id.webview_layout);
        mStatusTv = findViewById(R.id.status);
        mRefreshBtn = findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mWebViewLayout.setVisibility(View.VISIBLE);
        mSmartRefreshLayout.setVisibility(View.GONE);

        // Pull-to-refresh and the refresh button both end up here, re-checking the account status.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                checkCreateAccountStatus();
            }
        });

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else{
                    if(!TextUtils.isEmpty(mFlag) && "cunguan_status".equals(mFlag)) {
                        DialogUtil.showDefaultDialog(DepositoryCreateAndSignActivity.this, getString(R.string.confirm_cunguan_tip_title), getString(R.string.confirm_cunguan_content),
                                getString(R.string.confirm_close), getString(R.string.cancel_confirm), new DialogUtil.DialogClickListener() {
                                    @Override
                                    public void confirm() {

                                    }

                                    @Override
                                    public void cancel() {
                                        finish();
                                    }
                                });
                        return;
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage for the depository pages, and appends ";_from_app" to the
     * user agent string the WebView sends. Mixed content is blocked on API 21 and newer, where
     * that setting exists.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);//支持JavaScript
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";_from_app");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        mWebView.setWebViewClient(new WebViewClient(){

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
                handler.cancel();
            }
        });

        // A later setWebViewClient call replaces the earlier client. This one logs each page start
        // and cancels any SSL error, so pages with certificate errors are not loaded.
        mWebView.setWebViewClient(new WebViewClient(){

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
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    LogUtil.i(getClass().getSimpleName(), title);
                    // The depository page reports its result by setting the document title to a
                    // JSON object with an "act" field. Titles without a quoted "act" key are
                    // ordinary page titles and are ignored.
                    if(!TextUtils.isEmpty(title) && title.contains("\"act\"")) {
                        // A null parse result goes to the generic failure screen. Any thrown
                        // exception, such as from a malformed title, lands in the catch below with
                        // the same outcome.
                        DepositoryCallBackResultModel callBackResultModel = JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
                        if(callBackResultModel != null) {
                            // A switch on a String throws NullPointerException when act is null.
                            // The catch below turns that into the failure screen.
                            switch (callBackResultModel.getAct()) {
                                case "depository_create_account_success":
                                    // Opening succeeded on the page, so the stored status is
                                    // re-checked. That either starts polling or moves on to
                                    // signing.
                                    checkCreateAccountStatus();
                                    break;

                                case "depository_create_account_fail":
                                    startFailActivity(callBackResultModel.getShow_err(), DepositoryCreateAccountCallBackFailActivity.class);
                                    break;

                                case "depository_sign_borrower_success":
                                    // Account info is refreshed before this activity finishes
                                    // inside startSuccessActivity.
                                    DepositoryAccountInfo.refresh(getApplicationContext());
                                    startSuccessActivity(callBackResultModel.getShow_err(), DepositorySignBorrowerCallBackSuccessActivity.class);
                                    break;

                                case "depository_sign_borrower_fail":
                                    startFailActivity(callBackResultModel.getShow_err(), DepositorySignBorrowerCallBackFailActivity.class);
                                    break;

                                default:
                                    // For an unknown act the flow falls back to the open-account
                                    // failure screen, with a default message when the page sent
                                    // none.
                                    if(TextUtils.isEmpty(callBackResultModel.getShow_err())) {
                                        callBackResultModel.setShow_err("呀~页面走丢了");
                                    }
                                    startFailActivity(callBackResultModel.getShow_err(), DepositoryCreateAccountCallBackFailActivity.class);
                                    break;
                            }
                        }else{
                            startFailActivity(null, DepositoryCreateAccountCallBackFailActivity.class);
                        }
                    }
                } catch (Exception e) {
                    startFailActivity(null, DepositoryCreateAccountCallBackFailActivity.class);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a fully loaded page (100) hides the bar and shows a tip. mFlag is cleared
                // after the signing page loads, so back then leaves without the confirmation
                // dialog.
                if(newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(mTitle) && mTitle.equals(getString(R.string.sign_borrower))) {
                        showSignTip();
                        mFlag = null;
                    }else if(!TextUtils.isEmpty(mTitle) && mTitle.equals(getString(R.string.open_shangrao_cunguan_account))) {
                        // Cleared before the tip is shown so later loads in this WebView do not
                        // show the password tip again.
                        mTitle = null;
                        showTip();
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Shows the page's confirm() text, prefixed with the page URL, in an app dialog.
                // The JsResult is answered from the dialog's buttons.
                DialogUtil.showDefaultDialog(DepositoryCreateAndSignActivity.this, "", url + "   "+message, "取消", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
                // Returning true tells the WebView that the app shows the dialog itself and will
                // call confirm or cancel on result.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * Tip for the signing page. Its confirm button dismisses it and clears tipDialog so a later
     * call can show it again.
     */
    private void showSignTip() {
        if(tipDialog == null) {
            tipDialog = DialogUtil.showRechargeDialog(this, "温馨提示", "放款手续费签约金额相当于本平台可给予您的最大放款额度，与实际放款金额无关，请您放心签约。",
                    "", "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                            tipDialog = null;
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
    }

    /**
     * Tip for the open-account page, using the same single-instance pattern as showSignTip.
     */
    private void showTip() {
        if(tipDialog == null) {
            tipDialog = DialogUtil.showRechargeDialog(this, "温馨提示", "下方所设置的“交易密码”为您成功放款后的提现密码，请您谨记并妥善保管。",
                    "", "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                            tipDialog = null;
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
    }

    /**
     * mFlag is read from the launch intent before any page loads, because the back handling checks
     * it.
     */
    private void initData() {
        mFlag = getIntent().getStringExtra("home_flag");
        fetchCreateUrl();
    }

    /**
     * Shows a loading dialog, fetches the open-account URL and, on success, loads it with the API
     * cookies. Failures only show a toast and leave the WebView blank. onFinish dismisses the
     * loader in every case.
     */
    private void fetchCreateUrl() {
        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        loadingDialog.show();
        final StringBuilder stringBuilder = new StringBuilder();
        new DepositoryCreateAccountProcesser().setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> cookies) {
                // Collects the session cookies from the API call. Each cookie's toString() is
                // appended in order, one per line.
                for (Cookie cookie : cookies) {
                    stringBuilder.append(cookie.toString()).append('\n');
                }
            }
        }).setCallBack(new DataCallBackFull<DepositoryCreateAccountResultModel>() {
            @Override
            public void onApiSuccess(DepositoryCreateAccountResultModel depositoryCreateAccountResultModel) {
                final String url = depositoryCreateAccountResultModel.getUrl();
                // Clears the WebView cookie store, then sets each cookie the builder holds by now
                // for the returned URL, before the page is loaded.
                CookieManager.getInstance().removeAllCookie();
                for (String cookie : stringBuilder.toString().split("\n")) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
                loadUrl(url);
            }

            @Override
            public void onApiFailure(ResponseModel responseModel) {
                // The server refused the request, so its own message is shown.
                ToastUtil.showTextShort(responseModel.getShow_err());
            }

            @Override
            public void networkException(XsBaseException exception) {
                ToastUtil.showTextShort(getString(R.string.network_busy));
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).setContext(this).setRequestData(new RequestData()).execute();
    }

    /**
     * Uses the same fetch-and-load path as fetchCreateUrl, for the signing page. mTitle is set
     * first so onProgressChanged shows the signing tip once the page finishes.
     */
    private void fetchSignBorrowerUrl() {
        mTitle = getString(R.string.sign_borrower);

        setTitleText(getString(R.string.sign_borrower));

        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(loadingDialog);
        final StringBuilder stringBuilder = new StringBuilder();
        new DepositorySignBorrowerProcesser().setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    stringBuilder.append(cookie.toString()).append('\n');
                }
            }
        }).setCallBack(new DataCallBackFull<DepositoryUrlResultModel>() {
            @Override
            public void onApiSuccess(DepositoryUrlResultModel depositoryUrlResultModel) {
                final String url = depositoryUrlResultModel.getUrl();
                // Same cookie handoff as for the open-account page: the store is cleared, then
                // each collected cookie is set for the signing URL.
                CookieManager.getInstance().removeAllCookie();
                for (String cookie : stringBuilder.toString().split("\n")) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
                loadUrl(url);
            }

            @Override
            public void onApiFailure(ResponseModel responseModel) {
                ToastUtil.showTextShort(responseModel.getShow_err());
            }

            @Override
            public void networkException(XsBaseException exception) {
                ToastUtil.showTextShort(getString(R.string.network_busy));
            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog(loadingDialog);
            }
        }).setContext(this).setRequestData(new RequestData()).execute();
    }

    /**
     * The status refresh is called, then the "is_depository_opened" preference is read. Only a
     * stored 1 counts as open, and a missing key reads as 0. If not open, the refresh panel shows
     * and polling starts unless already running. If open, polling stops, the WebView shows and the
     * signing page is fetched.
     */
    private void checkCreateAccountStatus() {
        LogUtil.i(getClass().getSimpleName(), "checkCreateAccountStatus");
        // Ends any pull-to-refresh animation, since both the pull gesture and the refresh button
        // reach this method.
        SwipeRefreshUtil.hide(mSmartRefreshLayout);
        DepositoryAccountOpenStatus.refresh(getApplicationContext());

        if(PreferenceUtils.getInt(DepositoryCreateAndSignActivity.this, "is_depository_opened", 0) != 1) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mWebViewLayout.setVisibility(View.GONE);
            // The null check stops repeated calls, from the timer itself or a manual refresh, from
            // scheduling the task twice.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(timerTask, 10 * 1000, 10 * 1000);
            }
        }else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mSmartRefreshLayout.setVisibility(View.GONE);
            mWebViewLayout.setVisibility(View.VISIBLE);
            fetchSignBorrowerUrl();
        }
    }

    /**
     * Shows the progress bar and starts its timed fill before loading. The real page progress only
     * hides the bar once it reaches 100.
     */
    private void loadUrl(String url) {
        pb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(url);
    }

    /**
     * A null message gets a default text. This activity finishes after starting the target, so the
     * flow does not stay on the back stack.
     */
    private void startFailActivity(String message, Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("show_err", message==null?"请求失败，请重试":message);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike startFailActivity, the message is passed as it is, even when null.
     */
    private void startSuccessActivity(String message, Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("show_err", message);
        startActivity(intent);
        finish();
    }

    /**
     * Simulates load progress. A worker thread posts a message, then sleeps 100 ms per step until
     * index reaches 95, so the bar climbs to about 95 over roughly 9.5 seconds unless
     * onProgressChanged hides it first.
     */
    private void pBrun() {
        new Thread() {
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
     * Stores a random value in the current slot, advances index and sleeps 100 ms. It is called
     * only from the pBrun thread.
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

    /**
     * The refresh button starts the pull-to-refresh animation, whose listener runs
     * checkCreateAccountStatus. This is skipped while a refresh is already running, so checks do
     * not stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                ToastUtil.showTextShort("刷新中，请耐心等待..");
                if(!mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.autoRefresh();
                }
                break;
        }
    }
}
