/*
 * Fetches a signing URL from the server, copies that response's cookies into the WebView, and
 * loads the page there. fetchUrl runs the request. Its cookie callback collects the cookies, and
 * onApiSuccess moves them into CookieManager before calling loadUrl. loadUrl starts a worker
 * thread that feeds mHandler to move a progress bar. When loading reaches 100, the bar is hidden
 * and a tip dialog appears once. The page reports its outcome through its document title: a title
 * holding a JSON "act" field is parsed and hands off to the success or failure screen, and either
 * hand-off finishes this activity.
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
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositorySignBorrowerProcesser;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.model.DepositoryUrlResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.List;

import okhttp3.Cookie;

public class DepositorySignBorrowerActivity extends BaseActivity {


    private ProgressBar pb;
    private WebView mWebView;
    /**
     * Receives one random value per progress step in doWork; the 100 slots cover the at most 95
     * steps the loop runs.
     */
    private int[] randData = new int[100];
    private int mProgressStatus = 0;
    /**
     * Step counter that the worker thread advances in doWork and mHandler reads on the thread that
     * built the activity; the loop stops it at 95.
     */
    private int index = 0;
    /**
     * Non-null while the tip is on screen; showTip checks it so repeated 100% progress events do
     * not stack dialogs.
     */
    private Dialog tipDialog;

    /**
     * Created in the activity, so it handles messages on that thread, and the progress bar is only
     * touched there. Message 1 copies the current index into the bar.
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
        setBaseContentView(R.layout.activity_depository_sign_transfer_fee_web);
        baseInitView();
        bindView();
        initWebView();
        initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, so a user part-way through the signing pages
        // returns to the previous page; only with no history left does the screen close.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();//返回上个页面
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindView() {

        setTitleText(getString(R.string.sign_borrower));

        pb = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.depository_transfer_fee_webView);
        // The title-bar back button follows the same rule as the hardware back key.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();//返回上个页面
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        if (null != webSettings) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            //设置应用缓存的路径
            webSettings.setAppCacheEnabled(true);
            // Gives the application cache a private directory named "cache" in the app's storage.
            webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());

            // 启用 DOM 存储
            webSettings.setDomStorageEnabled(true);
            // 启用缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);

            String userAgentString = webSettings.getUserAgentString();
            userAgentString += ";_from_app";
            webSettings.setUserAgentString(userAgentString);

            // Mixed-content mode exists from API 21; NEVER_ALLOW stops a secure page from loading
            // insecure subresources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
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
                handler.cancel();  // 证书校验失败时拒绝加载
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    LogUtil.i(getClass().getSimpleName(), title);
                    // Only titles containing the quoted "act" key are parsed, so ordinary page
                    // titles do not end the flow.
                    if (!TextUtils.isEmpty(title) && title.contains("\"act\"")) {
                        // The title is expected to be a JSON object whose act field names the
                        // outcome and whose show_err carries the text for the next screen.
                        DepositoryCallBackResultModel resultModel = (DepositoryCallBackResultModel) JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
                        if (null != resultModel) {
                            // The success act opens the success screen and the fail act opens the
                            // failure screen with the page's message. Any other act also counts as
                            // failure, with a fallback message filled in when show_err is empty.
                            if (resultModel.getAct().equals("depository_sign_borrower_success")) {
                                startSuccessActivity(resultModel);
                            } else if (resultModel.getAct().equals("depository_sign_borrower_fail")) {
                                startFailActivity(resultModel);
                            } else {
                                if (TextUtils.isEmpty(resultModel.getShow_err())){
                                    resultModel.setShow_err("呀~页面走丢了");
                                }
                                startFailActivity(resultModel);
                            }
                        } else {
                            // Parsing gave no object, so the failure screen shows its default
                            // message.
                            startFailActivity(null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the result, such as malformed JSON in
                    // the title, falls back to the default failure message.
                    startFailActivity(null);
                }


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the page has loaded: the bar is hidden wherever the worker thread has got
                // to, and the tip is shown.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    showTip();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Page confirm boxes are shown as a native dialog. Returning true tells the
                // WebView that the app resolves result itself, which each button does by calling
                // confirm or cancel.
                DialogUtil.showDefaultDialog(
                        DepositorySignBorrowerActivity.this,
                        "",
                        url + "   " + message,
                        "取消",
                        "确认",
                        new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                result.confirm();
                            }

                            @Override
                            public void cancel() {
                                result.cancel();
                            }
                        }
                );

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

    private void fetchUrl() {
        // Shown for the length of the URL request and dismissed in onFinish.
        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(loadingDialog);
        // Holds the response cookies one per line. The cookie callback has to run before
        // onApiSuccess, or the cookies are not passed to the WebView.
        final StringBuilder stringBuilder = new StringBuilder();
        new DepositorySignBorrowerProcesser()
                .setCookiesCallback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> cookies) {
                        for (Cookie cookie : cookies) {
                            stringBuilder.append(cookie.toString()).append('\n');
                        }
                    }
                })
                .setCallBack(new DataCallBackFull<DepositoryUrlResultModel>() {
                    @Override
                    public void onApiSuccess(DepositoryUrlResultModel data) {
                        String url = data.getUrl();
                        CookieManager cookieManager = CookieManager.getInstance();
                        // Clears the WebView's existing cookies, so the cookies set for this page
                        // are only the ones collected from this response.
                        cookieManager.removeAllCookie();
                        for (String cookieString : stringBuilder.toString().split("\n")) {
                            // Each line is set against the returned url, so the cookies go with
                            // the request for that page.
                            cookieManager.setCookie(url, cookieString);
                        }
                        // Loads the page only after the cookies are in place, so its first request
                        // already carries them.
                        loadUrl(url);
                    }

                    @Override
                    public void onApiFailure(ResponseModel response) {
                        ToastUtil.showTextShort(response.getShow_err());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtil.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void networkException(XsBaseException e) {
                        ToastUtil.showTextShort(getString(R.string.network_busy));
                    }
                })
                .setContext(this)
                .setRequestData(new RequestData()).execute();
    }

    /**
     * Shows the bar and starts the progress thread before loading, so the bar moves while the page
     * is fetched.
     */
    private void loadUrl(String url) {
        pb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(url);
    }

    private void showTip() {
        if (null == tipDialog) {
            // The tip text is a fixed escaped string; confirm is the only button that clears the
            // dialog.
            tipDialog = DialogUtil.showRechargeDialog(this,
                    "温馨提示",
                    "\u201c\u201c\u653e\u6b3e\u624b\u7eed\u8d39\u7b7e\u7ea6\u91d1\u989d\u201d\u76f8\u5f53\u4e8e\u672c\u5e73\u53f0\u53ef\u7ed9\u4e88\u60a8\u7684\u6700\u5927\u653e\u6b3e\u989d\u5ea6\uff0c\u4e0e\u5b9e\u9645\u653e\u6b3e\u91d1\u989d\u65e0\u5173\uff0c\u8bf7\u60a8\u653e\u5fc3\u7b7e\u7ea6\u3002",
                    "", "确定",
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // Clearing the field lets the next page that reaches 100% show the tip
                            // again.
                            tipDialog.dismiss();
                            tipDialog = null;
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }

    }



    private void startFailActivity(DepositoryCallBackResultModel resultModel) {
        Intent intent = new Intent(this, DepositorySignBorrowerCallBackFailActivity.class);
        // With no parsed result, a fixed failure text is passed instead of show_err.
        intent.putExtra("show_err", null==resultModel?"签约失败，请重试":resultModel.getShow_err());
        startActivity(intent);
        // Finishing removes the signing page from the back stack, so back from the result screen
        // does not reopen it.
        finish();
    }
    private void startSuccessActivity(DepositoryCallBackResultModel resultModel) {
        Intent intent = new Intent(this, DepositorySignBorrowerCallBackSuccessActivity.class);
        intent.putExtra("show_err", resultModel.getShow_err());
        startActivity(intent);
        // Finishing here also keeps back on the success screen from returning to the signing page.
        finish();
    }

    //用多线程来改变进度条的状态
    private void pBrun() {
        new Thread() {
            public void run() {
                super.run();
                // Each pass posts message 1 and then sleeps 100 ms in doWork, so the bar climbs
                // about one point per 100 ms. The loop ends once index reaches 95, about 9.5
                // seconds in, and the rest of the bar is left to onProgressChanged.
                while (index < 95) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    doWork();
                }
            }
        }.start();
    }
    //模拟耗时操作，记录一个随机数，休眠100毫秒，返回当前进度

    private int doWork() {
        // index++ advances the shared counter after its slot is written. mHandler reads index when
        // it handles the message, so the bar can show a value one step ahead of the message that
        // triggered it.
        randData[index++] = (int) (Math.random() * 100);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return index;
    }

}
