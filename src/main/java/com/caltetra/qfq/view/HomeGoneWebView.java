/*
 * Vertical LinearLayout that inflates the home_web_view layout, takes its WebView, configures it
 * and adds the inflated layout as its child. Each constructor runs init, which calls addView, so
 * the WebView is configured before its layout is attached here. loadUrl is the only public entry
 * point, and it loads only when Util.checkNetwork reports a connection. The client callbacks keep
 * the default behaviour except for logging when a page finishes, cancelling on SSL errors and
 * dropping download requests.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.Util;

public class HomeGoneWebView extends LinearLayout {
    private Context mContext;
    private WebView mHomeWebView;

    public HomeGoneWebView(Context context) {
        super(context);
        init(context);
    }

    public HomeGoneWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeGoneWebView(Context context, @Nullable AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context){
        this.mContext=context;
        //初始化
        this.setOrientation(LinearLayout.VERTICAL);

        //加载ａｄｄ布局
        addView();
    }

    /**
     * Inflating with a null root means the layout parameters of the XML root are not applied, so
     * this.addView gives the child default parameters.
     */
    private void addView(){
        LinearLayout linearLayout=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.home_web_view,null);
        //获取控件
        if (mHomeWebView==null){
            // The layout must hold a WebView with id HomeWebView, since initLoadWebUrl
            // dereferences it right away.
            mHomeWebView=(WebView)linearLayout.findViewById(R.id.HomeWebView);
        }

        //设置权限和加载网址
        initLoadWebUrl();

        // Attached only after configuration, so the WebView already has its settings and clients
        // when it joins the hierarchy.
        this.addView(linearLayout);
    }

    /**
     * 设置WebView的权限和回调
     */
    private void initLoadWebUrl(){
        WebSettings settings=mHomeWebView.getSettings();

        if (settings!=null){
            settings.setJavaScriptEnabled(true);
            // Lets page scripts open new windows without a user gesture.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAppCacheEnabled(true);
            // The app cache goes to a private directory named "cache" that getDir creates if
            // missing.
            settings.setAppCachePath(mContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            // Zoom stays supported, but without on-screen buttons, leaving pinch gestures as the
            // only control.
            settings.setBuiltInZoomControls(false);
            // setMixedContentMode exists only from API 21. Plain-connection content is never
            // loaded into secure pages.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        // Appends ";_from_app" to the default user agent, so every request and the page's
        // navigator.userAgent carry that suffix.
        String ua=mHomeWebView.getSettings().getUserAgentString();
        mHomeWebView.getSettings().setUserAgentString(ua+";_from_app");
        mHomeWebView.setWebViewClient(new WebViewClient(){
            /*
             *  开始加载网页资源
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /*
             *  加载网页资源失败
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            /* 加载网页资源结束 */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Logged once for each finished page load, with no check of HTTP status.
                LogUtil.i("BaseActivity", "url加载成功");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

        });

        mHomeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        mHomeWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Returning without acting means linked files never start downloading.
                return;
            }
        });

    }

    /**
     * 加载URl
     * @param url
     */
    public void loadUrl(String url){
        // When the check fails, the URL is logged as a failure and dropped; it is not queued for
        // later.
        if(!Util.checkNetwork(mContext)){
            LogUtil.i("BaseActivity", "网络连接失败");
            return;
        }
        mHomeWebView.loadUrl(url);
    }


    /**
     *  Destroy WebView
     */
    private void onDestroyWebView(){
        // Pauses before destroying, and any exception is printed rather than thrown, so teardown
        // never reaches the caller as an error.
        if(mHomeWebView != null){
            try {
                mHomeWebView.onPause();
                mHomeWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
