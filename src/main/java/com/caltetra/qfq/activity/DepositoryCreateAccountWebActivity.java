package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryCreateAccountProcesser;
import com.caltetra.qfq.model.DepositoryCallBackResultModel;
import com.caltetra.qfq.model.DepositoryCreateAccountResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.List;

import okhttp3.Cookie;

/**
 * 存管开户：获取开户地址（带会话 cookie）后在 WebView 中打开银行开户页面，
 * 页面以标题 JSON（act：depository_create_account_success / depository_create_account_fail）返回结果。
 */
public class DepositoryCreateAccountWebActivity extends BaseActivity {

    private ProgressBar pb;
    private WebView mWebView;
    //从首页进入时为 cunguan_status，关闭前需要确认
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_create_account_web);
        baseInitView();
        bindView();
        initWebView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 先退回网页历史，没有历史时关闭；从首页进入的先确认
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if ("cunguan_status".equals(mFlag)) {
            DialogUtil.showDefaultDialog(this, getString(R.string.confirm_cunguan_tip_title), getString(R.string.confirm_cunguan_content),
                    getString(R.string.confirm_close), getString(R.string.cancel_confirm), new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    private void bindView() {
        setTitleText(getString(R.string.open_shangrao_cunguan_account));
        pb = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.depository_create_account_webView);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";_from_app");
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
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onPageTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 开户结果：标题为带 act 的 JSON
     */
    private void onPageTitle(String title) {
        LogUtil.i(getClass().getSimpleName(), "title:" + title);
        if (TextUtils.isEmpty(title) || !title.contains("\"act\"")) {
            return;
        }
        try {
            DepositoryCallBackResultModel model = JsonUtil.fromJson(title, DepositoryCallBackResultModel.class);
            if (model != null && "depository_create_account_success".equals(model.getAct())) {
                DepositoryAccountOpenStatus.refresh(getApplicationContext());
                startResultActivity(model.getShow_err(), DepositoryCreateAccountCallBackSuccessActivity.class);
            } else if (model != null && !TextUtils.isEmpty(model.getShow_err())) {
                startResultActivity(model.getShow_err(), DepositoryCreateAccountCallBackFailActivity.class);
            } else {
                startResultActivity("请求失败，请重试", DepositoryCreateAccountCallBackFailActivity.class);
            }
        } catch (Exception e) {
            startResultActivity("请求失败，请重试", DepositoryCreateAccountCallBackFailActivity.class);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mFlag = intent.getStringExtra("home_flag");
        String userId = intent.getStringExtra("userId");
        String userName = intent.getStringExtra("userName");
        // 有用户信息时显示在线客服
        if (!TextUtils.isEmpty(userId)) {
            showService(userId, userName);
        }
        fetchCreateUrl();
    }

    /**
     * 获取开户地址，把接口返回的 cookie 带给开户页面
     */
    private void fetchCreateUrl() {
        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        loadingDialog.show();
        final StringBuilder stringBuilder = new StringBuilder();
        new DepositoryCreateAccountProcesser().setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    stringBuilder.append(cookie.toString()).append('\n');
                }
            }
        }).setCallBack(new DataCallBackFull<DepositoryCreateAccountResultModel>() {
            @Override
            public void onApiSuccess(DepositoryCreateAccountResultModel resultModel) {
                String url = resultModel.getUrl();
                CookieManager.getInstance().removeAllCookie();
                for (String cookie : stringBuilder.toString().split("\n")) {
                    if (!TextUtils.isEmpty(cookie)) {
                        CookieManager.getInstance().setCookie(url, cookie);
                    }
                }
                pb.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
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

    private void startResultActivity(String message, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("show_err", message);
        startActivity(intent);
        finish();
    }
}
