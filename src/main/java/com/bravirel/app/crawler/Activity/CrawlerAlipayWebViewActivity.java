package com.bravirel.app.crawler.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.operator.AgreeItemClickListener;
import com.bravirel.app.crawler.operator.CheckBoxWithUrl;

import rong360.crawler.R;

/**
 * 支付宝扫码登录：打开网关给出的二维码页（entrance_url），取出页面上的二维码显示出来，
 * 用户保存二维码后打开支付宝扫一扫
 */
public class CrawlerAlipayWebViewActivity extends CrawlerWebViewActivity {

    /** 二维码有效时间 */
    private static final long QR_TIMEOUT = 3 * 60 * 1000;
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    Bitmap qrBitmap;
    ImageView qrImageView;
    String qrFilePath;
    MediaScannerConnection scanConnection;
    LoginSuccessRuleData operatorInfo;
    View scanIntroView;
    AgreementChecker agreementChecker;
    AlertDialog saveFailDialog;
    private TextView gotoAppView;
    private ContentLoginHandler contentLoginHandler;

    /**
     * 打开扫码登录页面，回调由 CrawlerManager 按 taskid 取
     */
    public static void launch(Context context, CrawlerStatus status, String url, String title, LoginSuccessRuleData data) {
        context.startActivity(buildIntent(context, CrawlerAlipayWebViewActivity.class, status, url, title, data));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loginType = "5";
        super.onCreate(savedInstanceState);
        operatorInfo = ruleData;
        contentLoginHandler = new ContentLoginHandler(this);
        qrImageView = (ImageView) findViewById(R.id.barcode);
        gotoAppView = (TextView) findViewById(R.id.bartext);
        scanIntroView = findViewById(R.id.barcodeGuide);
        agreementChecker = new AgreementChecker((CheckBoxWithUrl) findViewById(R.id.checkBox), new ProtocolClickCallback(this));
        View introButton = findViewById(R.id.aarbtnRight);
        introButton.setVisibility(View.VISIBLE);
        introButton.setOnClickListener(new ScanIntroShowListener(this));
        findViewById(R.id.ikonow).setOnClickListener(new ScanIntroHideListener(this));
        gotoAppView.setOnClickListener(new ScanGotoAppClickListener(this));
        scanConnection = new MediaScannerConnection(this, new MediaScanClient(this));
        webView.addJavascriptInterface(new QrCodeBridge(), "crawler");
    }

    /**
     * 二维码页加载完成：取出页面上 id 为 qrcode 的图片
     */
    @Override
    void onLoginPageFinished(String url) {
        webView.loadUrl("javascript:(function(){var i=document.getElementById('qrcode');"
                + "window.crawler.onQrCode(i?i.src:'');})()");
    }

    /**
     * 显示二维码，开始计算有效时间
     */
    void showQrCodeView() {
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        qrImageView.setVisibility(View.VISIBLE);
        gotoAppView.setVisibility(View.VISIBLE);
        agreementChecker.checkBox.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new LoginTimeoutRunnable(this), QR_TIMEOUT);
    }

    void showRetryAlert(String text, View.OnClickListener listener) {
        loadingView.setVisibility(View.GONE);
        qrImageView.setVisibility(View.GONE);
        gotoAppView.setVisibility(View.GONE);
        ((TextView) retryView).setText(text);
        retryView.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(listener);
    }

    /**
     * 二维码过期：重新打开二维码页
     */
    void handleLoginTimeout() {
        showRetryAlert("二维码已过期，点击刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                webView.loadUrl(pageUrl);
            }
        });
    }

    /**
     * 已安装的支付宝包名，没有安装时返回 null
     */
    String findAlipayPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return ALIPAY_PACKAGE;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    void openAlipayApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        contentLoginHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 页面脚本把二维码图片（data:image/...;base64,...）交给这里
     */
    class QrCodeBridge {
        @JavascriptInterface
        public void onQrCode(String src) {
            contentLoginHandler.obtainMessage(0, src).sendToTarget();
        }
    }

    /**
     * 在主线程解出二维码图片，再交给 ContentLoginRunnable 显示
     */
    static class ContentLoginHandler extends Handler {
        final CrawlerAlipayWebViewActivity activity;

        ContentLoginHandler(CrawlerAlipayWebViewActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            String src = (String) msg.obj;
            activity.qrBitmap = null;
            int start = src == null ? -1 : src.indexOf("base64,");
            if (start >= 0) {
                try {
                    byte[] bytes = Base64.decode(src.substring(start + 7), Base64.DEFAULT);
                    activity.qrBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IllegalArgumentException e) {
                    activity.qrBitmap = null;
                }
            }
            post(new ContentLoginRunnable(this));
        }
    }

    /**
     * 扫码页的服务条款勾选
     */
    static class AgreementChecker {
        final CheckBoxWithUrl checkBox;

        AgreementChecker(CheckBoxWithUrl checkBox, AgreeItemClickListener listener) {
            this.checkBox = checkBox;
            checkBox.setOnAgreeItemClickListener(listener);
        }

        boolean isAgreed() {
            return checkBox.isChecked();
        }
    }
}
