/*
 * Hosts a web page in a WebView, taking its title and url from the launching intent. A background
 * thread simulates load progress by advancing index about every 100 ms and posting to mHandler,
 * which copies index into the ProgressBar; the WebChromeClient hides the bar once the page reports
 * 100. The WebViewClient hides the error text when a page starts and shows it on load errors, and
 * tapping that text restarts the progress and reloads mUrl. Links with non-http schemes are handed
 * to other apps, downloads go to a browser after a prompt, and a page title containing "status" is
 * read as JSON to report a payment result back to the caller through setResult.
 */
package com.caltetra.qfq.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.caltetra.qfq.R;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String title, mUrl;
    private ImageView goback;
    //进度条
    private ProgressBar pb;
    private RelativeLayout mBgView;
    private TextView mBg;
    /**
     * Shared with the progress thread: doWork advances index on that thread, and mHandler reads it
     * on the main thread. mProgressStatus is just the last value shown.
     */
    private int mProgressStatus = 0;
    private int index = 0;
    /**
     * Gets one random value per doWork step. index is never reset, so a later pBrun call finds
     * index already at 95 and its loop ends at once.
     */
    private int[] randData = new int[100];
    private int type;

    /**
     * Bound to the thread that creates the activity, so messages from the worker thread are
     * handled on the UI thread where pb may be touched.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, which is the only code the progress thread sends.
            if (msg.what == 1) {
                mProgressStatus = index;
                pb.setProgress(mProgressStatus);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_web_view);
        baseInitView();

        initView();
    }

    /**
     * pBrun runs before mBg and the WebView are set up; it only touches pb, through the already
     * bound mHandler.
     */
    private void initView() {
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        //定义并执行一个线程，实现进度条效果
        pBrun();
        //网络异常背景界面
        mBg = (TextView) findViewById(R.id.bg_text);
        mBg.setOnClickListener(this);

        title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // type defaults to -1 when the caller omits it.
        type = getIntent().getIntExtra("type", -1);
        LogUtil.d("WebViewActivity", mUrl);
        initWebView(mUrl);
    }

    private void initWebView(String url) {
        // Falls back to the app name when no title extra was passed.
        setTitleText(!TextUtils.isEmpty(title) ? title : getResources().getString(R.string.app_name));

        goback = (ImageView) findViewById(R.id.back);
        // The null check keeps an existing WebView if initWebView is called again.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
        }

        goback.setOnClickListener(this);

        // webview添加一些默认设置
        WebSettings webSettings = webView.getSettings();

        // JavaScript, DOM storage, file access and the app cache under the private cache directory
        // are all enabled. Mixed content is blocked from API 21 up, where setMixedContentMode
        // exists.
        if (webSettings != null) {
            // 能够执行JavaScript脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);

            // 获得缓存文件的路径
            File cacheDir = this.getApplicationContext().getDir("cache", MODE_PRIVATE);
            webSettings.setAppCachePath(cacheDir.getPath());
            // 设置缓存加载方式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // 支持缩放，但不显示缩放控件
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends ;_from_app to the WebView's default user agent string, which is sent with every
        // request.
        webView.getSettings().setUserAgentString(userAgent + ";" + "_from_app");
        // Page scripts reach JsInterface as window.JavaInterface. From API 17 on, only methods
        // marked @JavascriptInterface, here callNative, are callable from JavaScript.
        webView.addJavascriptInterface(new JsInterface(), "JavaInterface");
        //用于下载不同渠道的
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DialogUtil.showDefaultDialog(WebViewActivity.this, "温馨提示", "正在离开" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" + "" +
                                "" + "随心分期进行下载", "取消",
                        "确定", new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                downloadByBrowser(url);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Any SSL error cancels the load, so pages with certificate problems are not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //该方法用于处理SSL错误。参2用于继续加载该网址，或取消加载该页面
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mBg.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request,
                        error);
                // Shows the reload text over the page, and onPageStarted hides it again on the
                // next load. This WebResourceRequest overload is only called on API 23 and later.
                mBg.setVisibility(View.VISIBLE);
                mBg.setText(getResources().getString(R.string.reload));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pathUrl) {
                LogUtil.d("WebViewActivity", pathUrl);
                // Any URL not starting with http, such as a custom app scheme, is sent out as
                // ACTION_VIEW and this activity finishes. If no app handles it, the exception is
                // logged and the activity stays open. true is returned either way, so the WebView
                // does not load that URL itself.
                if (!pathUrl.startsWith("http") && !pathUrl.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pathUrl));
                    try {
                        startActivity(intent);
                        WebViewActivity.this.finish();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // http and https URLs get the default handling, which loads them in this
                    // WebView.
                    return super.shouldOverrideUrlLoading(view, pathUrl);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar at full load even while the progress thread is still running;
                // later handler messages keep setting progress on the hidden bar.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "status" is treated as a JSON map of strings, and a title
                // that fails to parse is ignored. Example: {"status":"0"} offers a retry that
                // reloads mUrl or a cancel that finishes. Any other value, or a missing status
                // key, is taken as success and returns RESULT_OK.
                if (!TextUtils.isEmpty(title) && title.indexOf("status") != -1) {
                    Type jsons = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Map<String, String> map;
                    try {
                        map = gson.fromJson(title, jsons);
                    } catch (JsonParseException e) {
                        return;
                    }

                    if ("0".equals(map.get("status"))) {
                        DialogUtil.showDefaultDialog(WebViewActivity.this, null, "支付失败请重新支付", "取消",
                                "重新支付", new DialogUtil.DialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        view.loadUrl(mUrl);
                                    }

                                    @Override
                                    public void cancel() {
                                        finish();
                                    }
                                }).show();
                    } else {
                        DialogUtil.showDefaultDialog(WebViewActivity.this, null, "支付成功", "", "好的", new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent();
                                WebViewActivity.this.setResult(RESULT_OK, intent);
                                WebViewActivity.this.finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    }
                }
            }
        });
        loadUrl(url);
    }

    /**
     * Without a network the bar is hidden and nothing loads. The error text stays hidden in that
     * case, because only onReceivedError shows it.
     */
    private void loadUrl(String url) {
        if (!Util.checkNetwork(WebViewActivity.this)) {
            pb.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    /**
     * The BROWSABLE category limits the VIEW intent to apps that accept links from a browser.
     * startActivity throws if no app can handle the URL.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 注入js本地交互对象事件
     */
    public class JsInterface {
        @JavascriptInterface
        public void callNative(String jsonString) {
            Gson gson = new Gson();
            RequestData requestData = gson.fromJson(jsonString, RequestData.class);
            dispatch(requestData);
        }

        /**
         * Maps the act string to a cursor, then switches on the cursor. Only "renewal" is
         * recognised; any other act leaves cursor at -1 and does nothing. A null act or null
         * requestData throws, and the catch only logs it.
         */
        private void dispatch(RequestData requestData) {
            try {
                String act = requestData.getAct();
                int cursor = -1;
                switch (act) {
                    case "renewal":
                        cursor = 0;
                        break;
                }
                switch (cursor) {
                    case 0:
                        renewal(requestData);
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void renewal(RequestData requestData) {
        }
    }

    //获得进度条的进度
    private int doWork() {
        // Stores a random value from 0 to 99 in the slot at index, then advances index and sleeps
        // 100 ms. This sets the pace of the bar: about 9.5 seconds from 0 to 95.
        randData[index++] = (int) (Math.random() * 100);

        try {
            //线程休眠多久
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return index;

    }

    /**
     * Each call starts a new thread that sends one progress message per doWork step until index
     * reaches 95. As a result, the simulated progress stops around 95 unless the page finishes
     * first.
     */
    private void pBrun() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                //线程从index开始循环 随着index值的变化进度条发生不同的变化
                while (index < 95) {
                    final Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    doWork();
                }
            }
        }.start();


    }

    @Override
    public void onClick(View v) {
        // Back moves through the WebView history first, and closes the activity only when there is
        // no earlier page.
        switch (v.getId()) {
            case R.id.back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mBg.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
                }
                break;
            // The error text acts as a retry button, restarting the progress and reloading the
            // original URL.
            case R.id.bg_text:
                pBrun();
                loadUrl(mUrl);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(title)) {
            // When the title matches this one fixed string, setFuiouTipGone is called on every
            // resume.
            if (title.equals("富友托管须知")) {
                setFuiouTipGone();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler queue keeps pending progress messages from reaching pb after
        // destroy. onPause stops page activity before destroy releases the WebView.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
    }
}
