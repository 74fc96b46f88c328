/*
 * Hosts a payment page in a WebView, loading the address from the starting intent's "url" extra,
 * and reports the outcome to the caller through the activity result. onCreate looks up the views,
 * configures the WebView and then loads the page. A background thread feeds a fake progress value
 * to the bar through mHandler, and the bar is hidden once the page's real progress reaches 100.
 * Every page start checks for a "pay_success" URL; its first query value is URL-decoded,
 * AES-decrypted and parsed as JSON so that its order_no can be returned with RESULT_OK. The isPay
 * flag set there decides whether leaving asks for confirmation, and a confirmed exit returns
 * RESULT_CANCELED.
 */
package com.caltetra.qfq.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

public class GoldsFeePayActivity extends BaseActivity {

    private WebView mWebView;
    public static final int REQUEST_CODE = 1111;
    public static final int GRAGONPAY_CODE = 2222;
    private ProgressBar mPb;
    /**
     * Recomputed from the URL on every page start; while false, both back paths ask before
     * leaving. It becomes true even when decoding the success URL then fails, so leaving
     * afterwards skips the dialog and sets no result of its own.
     */
    private boolean isPay;

    /**
     * holds random amount of data
     */
    private int[] randData = new int[100];
    /**
     * current progress status
     */
    private int mProgressStatus = 0;
    /**
     * index to iterate to get randData[index]
     */
    private int index = 0;

    /**
     * bindView must run first because initWebView and initData use the views it looks up, and the
     * clients must be installed before initData starts the load so that the first page start is
     * seen.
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

    /**
     * Looks up the progress bar and WebView, and gives the title back button the same
     * confirm-or-finish choice as the back key.
     */
    private void bindView() {
        setTitleText("支付");

        mPb = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.depository_reset_pwd_webView);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful payment, leaving needs confirmation: confirm returns
                // RESULT_CANCELED to the caller, and the dialog's cancel does nothing, so the page
                // stays open.
                if (!isPay) {
                    DialogUtil.showDefaultDialog(GoldsFeePayActivity.this,
                            "温馨提示", "确认退出？", getString(R.string.cancel_confirm), getString(R.string.confirm_close), new DialogUtil.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else {
                    // After a pay_success page, the activity finishes directly; when decoding
                    // succeeded, onPageStarted has already set the result.
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key bypasses the base handling and gets the same choice as the title back
        // button; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPay) {
                DialogUtil.showDefaultDialog(GoldsFeePayActivity.this,
                        "温馨提示", "确认退出？", getString(R.string.cancel_confirm), getString(R.string.confirm_close), new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAppCacheEnabled(true);
            // App cache files go under the app-private "cache" directory.
            settings.setAppCachePath(getApplicationContext().getDir("cache",
                    MODE_PRIVATE).getPath());
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            // Appends ";_from_app" to the default user agent, which is sent with every request
            // from this WebView.
            settings.setUserAgentString(settings.getUserAgentString() + ";_from_app");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, HTTP resources inside an HTTPS page are blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.i("GoldsFeePayActivity", "url:" + url);
                try {
                    URL url1 = new URL(url);
                    // The test is case-insensitive on the whole URL, path and query included.
                    isPay = url.toLowerCase().contains("pay_success");
                    if (isPay) {
                        // the encrypted payment result is the first query parameter's value
                        String query = url1.getQuery();
                        // The value is taken between the first '=' and the first '&', so a second
                        // parameter must follow. For example, "data=ab%2Bc&sign=1" gives i1 = 4,
                        // i2 = 11 and key "ab%2Bc". Without any '&', i2 is -1, substring throws,
                        // and the catch below leaves the page open.
                        int i1 = query.indexOf("=");
                        int i2 = query.indexOf("&");
                        String key=url1.getQuery().substring(i1 + 1, i2);
                        LogUtil.d("MainActivity",key);
                        String cont = null;
                        // The key is URL-decoded as UTF-8 ("ab%2Bc" becomes "ab+c") before AES
                        // decryption with the fee key, and the plaintext must be a JSON object
                        // holding an order_no string.
                        cont=CryptAES.AES_Decrypt(Const.GOLDS_FEE_AES_KEY, URLDecoder.decode(key, "utf-8"));
                        JSONObject jsonObject = new JSONObject(cont);
                        LogUtil.d("MainActivity",cont);
                        // Only order_no is passed back with RESULT_OK, and this activity then
                        // closes.
                        Intent intent = new Intent();

                        intent.putExtra("order_no", jsonObject.getString("order_no"));
                        ToastUtil.showTextShort("支付成功");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                // Cancelling on any certificate error stops that load instead of proceeding.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Real progress is used only to hide the bar at 100; the bar's value comes from
                // the fake progress thread.
                if (newProgress == 100) {
                    mPb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // A page's confirm() call appears in the app's own dialog with the URL and
                // message, and the pressed button is relayed to the script.
                DialogUtil.showDefaultDialog(GoldsFeePayActivity.this, "", url + "   " + message, "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });

                // Returning true tells the WebView that this client will deliver the result, so
                // the script waits for confirm or cancel.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }


    private void initData() {
        loadUrl(getIntent().getStringExtra("url"));
    }

    private void loadUrl(String directionUrl) {
        // The bar is shown and the fake progress started before the load, so movement appears at
        // once.
        mPb.setVisibility(View.VISIBLE);
        pBrun();
        mWebView.loadUrl(directionUrl);

    }

    /**
     * Starts a thread that posts a message to mHandler and then advances index through doWork,
     * with a 100 ms pause each time, until index reaches 95 after about 9.5 seconds. index is
     * never reset, so on a later call the loop is already done.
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
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch the ProgressBar. It reads index when the message is handled, not when it was sent, so
     * the first message can already show 1.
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
     * Stores a random 0–99 value at index, increments index and sleeps 100 ms, which paces the
     * thread. The loop stops at 95, so writes stay inside the 100-slot array.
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
