/*
 * Runs a carrier-verification step inside a WebView. User and auth-config models arrive as sticky
 * EventBus events or from saved state. initView then checks the prerequisite identity and contact
 * steps and may show a dialog instead of continuing. Otherwise getLoginUrl sends up to five
 * emergency contacts to the server and loads the returned redirect URL. The page title then acts
 * as the result signal: "success" or "fail" schedules a broadcast refreshing the auth-info screen,
 * and after success the activity routes to the next unfinished auth step or finishes.
 */
package com.caltetra.qfq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.Rong360LoginImpl;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.Rong360LoginModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.businessHelper.AuthStatusHelper;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Rong360WebViewActivity extends BaseActivity {

    private static final String TAG = "Rong360WebViewActivity";
    private WebView webView;
    private ProgressBar progressBar;
    private UserModel mUserModel;
    private AuthInfoConfigModel authInfoConfigModel;
    private ImageView back;
    private String unique_id;
    private TextView error_info;
    private String loginUrl;
    /**
     * Runs the delayed title-driven callbacks on the main thread. onDestroy clears it so a pending
     * callback cannot start activities or finish after teardown.
     */
    private final Handler mHandler = new Handler();
    /**
     * The five name/relation/phone slots hold the first five entries of the user's contact list,
     * filled by getLoginUrl. Slots past the list size keep their previous value, which is null on
     * a fresh instance.
     */
    String emergencyName1;
    String emergencyName2;
    String emergencyName3;
    String emergencyName4;
    String emergencyName5;
    String emergencyRelation1;
    String emergencyRelation2;
    String emergencyRelation3;
    String emergencyRelation4;
    String emergencyRelation5;
    String emergencyPhone1;
    String emergencyPhone2;
    String emergencyPhone3;
    String emergencyPhone4;
    String emergencyPhone5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_rong360_web_view);
        baseInitView();
        // Saved state is read first, then EventBus registration can overwrite the same fields. A
        // sticky event posted earlier is delivered on registration, so the models can already be
        // set when initView checks them.
        restoreData(savedInstanceState);
        EventBusManager.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending success/fail runnables, which would otherwise call finish, startActivity
        // and sendBroadcast on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
        EventBusManager.unregister(this);
    }

    /**
     * Sticky, so the latest user model is delivered even if it was posted before this activity
     * registered. It replaces any model restored from the Bundle.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
    }

    /**
     * Shares its name with the user-model handler. EventBus picks the handler by parameter type,
     * so this one receives only AuthInfoConfigModelEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }

    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Both casts need the keys written in onSaveInstanceState. A fresh launch passes a
            // null Bundle and leaves the fields for the sticky events.
            mUserModel = (UserModel) savedInstanceState.getSerializable("mUserModel");
            authInfoConfigModel = (AuthInfoConfigModel) savedInstanceState.getSerializable("authInfoConfigModel");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mUserModel", mUserModel);
        outState.putSerializable("authInfoConfigModel", authInfoConfigModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen at once, even if the WebView has history. Unlike
        // the toolbar back button, it also tells the auth-info screen to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendCloseBroadcast();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //关闭四大金刚页
    private void sendCloseBroadcast() {
        // Same action as sendBroadcast, but the CLOSE_AUTH type asks the receiver to close instead
        // of refresh.
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.CLOSE_AUTH);
        sendBroadcast(intent);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        setTitleText(getResources().getString(R.string.mobile_approve_title));
        back = findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.webview);
        error_info = findViewById(R.id.error_info);
        progressBar = findViewById(R.id.progressBar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar back steps through web history first and finishes only when there is
                // none. The close broadcast is sent in both cases.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                sendCloseBroadcast();
            }
        });

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // 设置是否支持JavaScript
            settings.setJavaScriptEnabled(true);

            // setAllowFileAccessFromFileURLs exists only from API 16 (JELLY_BEAN), so it is
            // guarded.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(true);
            }

            // 设置是否支持网页内开窗
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 设置缓存策略
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 设置是否开启DOM storage API功能
            settings.setDomStorageEnabled(true);

            // 设置是否开启database storage API功能
            settings.setDatabaseEnabled(true);

            // 设置是否开启application Cache功能
            String cacheDir = getFilesDir().getAbsolutePath() + "app_cache";
            settings.setDatabasePath(cacheDir);
            settings.setAppCachePath(cacheDir);
            // 设置是否可以读取文件系统
            settings.setAllowFileAccess(true);

            // 支持缩放
            settings.setSupportZoom(true);
            // 显示缩放操作按钮
            settings.setBuiltInZoomControls(false);

            settings.setAppCacheEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 (LOLLIPOP), HTTP subresources on an HTTPS page are blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        String userAgentString = settings.getUserAgentString();
        // Appends ";_from_app" to the platform's default user agent for every request this WebView
        // makes.
        settings.setUserAgentString(userAgentString + ";_from_app");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load. The user gets no prompt and no retry.
                handler.cancel(); // 证书无效时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a resource error, both the error text and the spinner are hidden, so the
                // failed page is what stays visible.
                error_info.setVisibility(View.GONE);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.i(TAG, "onReceivedTitle()：" + title);
                // The verification result comes only through the document title. Only the exact
                // strings "success" and "fail" trigger anything, and other titles are just logged.
                if (!TextUtils.isEmpty(title) && title.equals("success")) {
                    LogUtil.e(TAG, "回调地址：" + Util.timeStamp2Date(System.currentTimeMillis() / 1000 + "", null));
                    // Clears earlier pending runnables, so repeated "success" titles leave at most
                    // one queued success callback.
                    mHandler.removeCallbacksAndMessages(null);
                    // Runs 6000 ms after the success title arrives.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast();//给四大金刚页发广播，更新页面
                            Util.getEventCount(Rong360WebViewActivity.this, "maidian12");
                            if (authInfoConfigModel != null && authInfoConfigModel.getLoan_type_data() != null) {
                                // Checks the steps in the order identity, personal info, contacts,
                                // work, and opens the first one that is enabled (is_effect == 1)
                                // with a passed status of "-1" or "2". Example: identity passed
                                // "1" and personal passed "2" with person_is_effect 1 opens
                                // AuthPersonalInfoActivity. If none match, the activity just
                                // finishes.
                                if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getId_is_effect() == 1
                                        && (mUserModel.getUser_info().getIdcard_info().getPassed().equals("-1")
                                        || mUserModel.getUser_info().getIdcard_info().getPassed().equals("2"))) {
                                    startActivity(null, RealNameInfoActivity.class);
                                    finish();
                                } else if (authInfoConfigModel.getLoan_type_data().getPerson_info().getPerson_is_effect() == 1
                                        && (mUserModel.getUser_info().getPerson_info().getPassed().equals("-1")
                                        || mUserModel.getUser_info().getPerson_info().getPassed().equals("2"))) {
                                    startActivity(null, AuthPersonalInfoActivity.class);
                                    finish();
                                } else if (authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_is_effect() == 1
                                        && (mUserModel.getUser_info().getContacts_info().getPassed().equals("-1")
                                        || mUserModel.getUser_info().getContacts_info().getPassed().equals("2"))) {
                                    startActivity(null, AuthContactInfoActivity.class);
                                    finish();
                                } else if (authInfoConfigModel.getLoan_type_data().getWork_info().getWork_is_effect() == 1
                                        && (mUserModel.getUser_info().getWork_info().getPassed().equals("-1")
                                        || mUserModel.getUser_info().getWork_info().getPassed().equals("2"))) {
                                    startActivity(null, AuthWorkInfoActivity.class);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    }, 6000);
                } else if (!TextUtils.isEmpty(title) && title.equals("fail")) {
                    // The failure path waits 500 ms and does not clear earlier callbacks. It
                    // refreshes the auth-info screen, shows a failure toast and finishes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast();//给四大金刚页发广播，更新页面
                            ToastUtil.makeText(Rong360WebViewActivity.this, "认证失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, 500);
                }
            }

        });

        // Prerequisite checks run before any network request. Each dialog branch returns early, so
        // no login URL is fetched while a prerequisite is missing.
        AuthStatusHelper helper = new AuthStatusHelper();
        //如果开通了芝麻信用，先判断芝麻信用
        if (authInfoConfigModel != null && authInfoConfigModel.getIs_zhima_opened() == 1) {
            if (mUserModel != null && TextUtils.isEmpty(mUserModel.getUser_info().getZm_openid())) {
                showRealNameDialog();//弹出是否进行实名认证
                return;
            }
        } else {
            // When that flag is off or the config is absent, AuthStatusHelper decides whether the
            // ID-card step is unfilled or disapproved.
            if (helper.isUnfilledOrDisapproved(AuthType.ID_CARD)) {
                showRealNameDialog();//弹出是否进行实名认证
                return;
            }
        }

        // The contact prerequisite applies only when the config is present and contact_is_effect
        // is 1.
        if (authInfoConfigModel != null && authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_is_effect() == 1 &&
                helper.isUnfilledOrDisapproved(AuthType.CONTACTS_INFO)) {
            showContactDialog();//弹联系人信息
            return;
        } else {
            getLoginUrl();
        }
    }

    //获取登录链接
    private void getLoginUrl() {
        // Any exception while reading the contact list is printed and swallowed, so the login
        // request still goes out with whichever slots were already set.
        try {
            if (mUserModel != null) {
                List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> contact_list = mUserModel.getUser_info().getContacts_info().getContact_list();
                // Each slot is guarded by the list size. For example, a list of 3 fills slots 1 to
                // 3 and leaves slots 4 and 5 untouched.
                if (contact_list.size() > 0) {
                    emergencyName1 = contact_list.get(0).getName();
                    emergencyRelation1 = contact_list.get(0).getRelationship();
                    emergencyPhone1 = contact_list.get(0).getMobile();
                }
                if (contact_list.size() > 1) {
                    emergencyName2 = contact_list.get(1).getName();
                    emergencyRelation2 = contact_list.get(1).getRelationship();
                    emergencyPhone2 = contact_list.get(1).getMobile();
                }
                if (contact_list.size() > 2) {
                    emergencyName3 = contact_list.get(2).getName();
                    emergencyRelation3 = contact_list.get(2).getRelationship();
                    emergencyPhone3 = contact_list.get(2).getMobile();
                }
                if (contact_list.size() > 3) {
                    emergencyName4 = contact_list.get(3).getName();
                    emergencyRelation4 = contact_list.get(3).getRelationship();
                    emergencyPhone4 = contact_list.get(3).getMobile();
                }
                if (contact_list.size() > 4) {
                    emergencyName5 = contact_list.get(4).getName();
                    emergencyRelation5 = contact_list.get(4).getRelationship();
                    emergencyPhone5 = contact_list.get(4).getMobile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        Rong360LoginImpl rong360LoginImpl = new Rong360LoginImpl();
        // Each phone has surrounding whitespace trimmed and inner spaces removed, so " 138 0000
        // 1111 " becomes "13800001111". A null or empty phone is passed through unchanged.
        rong360LoginImpl.getLoginUrl(this,
                "mobile",
                emergencyName1,
                emergencyRelation1,
                TextUtils.isEmpty(emergencyPhone1) ? emergencyPhone1 : emergencyPhone1.trim().replace(" ", ""),
                emergencyName2,
                emergencyRelation2,
                TextUtils.isEmpty(emergencyPhone2) ? emergencyPhone2 : emergencyPhone2.trim().replace(" ", ""),
                emergencyName3,
                emergencyRelation3,
                TextUtils.isEmpty(emergencyPhone3) ? emergencyPhone3 : emergencyPhone3.trim().replace(" ", ""),
                emergencyName4,
                emergencyRelation4,
                TextUtils.isEmpty(emergencyPhone4) ? emergencyPhone4 : emergencyPhone4.trim().replace(" ", ""),
                emergencyName5,
                emergencyRelation5,
                TextUtils.isEmpty(emergencyPhone5) ? emergencyPhone5 : emergencyPhone5.trim().replace(" ", ""),
                "",
                "",
                "",
                "",
                "",
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Rong360LoginModel rong360LoginModel = (Rong360LoginModel) result;
                        // The redirect URL is the page the WebView loads. Its later title changes
                        // drive the success/fail handling above.
                        loginUrl = rong360LoginModel.getData().getRedirect_url();
                        unique_id = rong360LoginModel.getData().getUnique_id();
                        LogUtil.i(TAG, "loginUrl：" + loginUrl);
                        webView.loadUrl(loginUrl);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request shows the server message and hides the spinner but
                        // leaves the activity open on an empty WebView.
                        ToastUtil.makeText(Rong360WebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uses the same action as sendCloseBroadcast, with type REFRESH_AUTHINFO so the receiver
     * refreshes its state.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFRESH_AUTHINFO);
        sendBroadcast(intent);
    }

    /**
     * 弹出实名认证弹窗
     */
    private void showRealNameDialog() {
        // Either button finishes this activity. Confirm first opens RealNameInfoActivity, so the
        // user must reopen this screen after filling in identity details.
        DialogUtil.showDefaultDialog(this, "", "您尚未填写实名信息哦，\n请补充后再进行运营商认证吧~", "取消", "确定", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent1 = new Intent(Rong360WebViewActivity.this, RealNameInfoActivity.class);
                startActivity(intent1);
                finish();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    /**
     * Works like showRealNameDialog, but confirm opens AuthContactInfoActivity.
     */
    private void showContactDialog() {
        DialogUtil.showDefaultDialog(this, "", "您尚未填写联系人信息哦，\n请补充后再进行运营商认证吧~", "取消", "确定", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent1 = new Intent(Rong360WebViewActivity.this, AuthContactInfoActivity.class);
                startActivity(intent1);
                finish();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }
}
