package com.bravirel.app.crawler.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bravirel.app.crawler.operator.BaseCrawlerActivity;

import rong360.crawler.R;

/**
 * 打开一个网页（服务条款、找回密码、无法验证等），标题和地址由 Intent 传入
 */
public class WebViewActivity extends BaseCrawlerActivity {

    private WebView webView;
    private ProgressBar progressBar;

    public WebViewActivity() {
        super("");
    }

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent newIntent(Context context, String url, String title) {
        return createIntent(context, url, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_activity_webview);
        setPageTitle(getIntent().getStringExtra("title"));
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.aarpbLoad);
        webView = (WebView) findViewById(R.id.aarweb_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
