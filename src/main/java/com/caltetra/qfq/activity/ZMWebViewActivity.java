/*
 * Hosts a WebView that starts a credit authorization by loading generated HTML whose inline jQuery
 * script posts the stored token and user name plus the real name and ID number passed in the
 * intent to Const.ZHIMA_SERVER_API_URL. Replies come back to Java through JsInterface, registered
 * under the name mJsInterface that the script calls. A reply with response_code 1 loads the
 * returned http or https URL. Any other reply, or a failed request, toasts a message and closes
 * with RESULT_CANCELED. Completion is detected in onPageFinished when the loaded URL contains
 * "zmxy-authSuccess": it sets RESULT_OK, finishes IdCardaCcreditActivity.idCardaCcreditActivity
 * when that is set, and broadcasts to the home view.
 */
package com.caltetra.qfq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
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
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

/**
 * 芝麻信用认证
 */
public class ZMWebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView error_info;
    private ProgressBar progressBar;
    private String title = "芝麻信用认证";
    private String authUrl = "";
    /**
     * is_pc, identity_type and auth_code are fixed values written into reqData as quoted strings,
     * so the server receives "1", "2" and "M_H5".
     */
    private int is_pc = 1;
    private int identity_type = 2;
    private String auth_code = "M_H5";
    /**
     * token and email are replaced from preferences in initView; real_name and id_no come from
     * intent extras and stay null when an extra is absent.
     */
    private String token = "";
    private String email = "";
    private String real_name = "";
    private String id_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_zmweb_view);
        baseInitView();
        initView();
    }

    /**
     * 转义后放入js单引号字符串，null 仍写作 null
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the four letters null, so a missing intent extra is
        // posted as that text instead of breaking the script.
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': builder.append("\\\\"); break;
                case '\'': builder.append("\\'"); break;
                case '"': builder.append("\\\""); break;
                case '<': builder.append("\\u003c"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                default: builder.append(c); break;
            }
        }
        return builder.toString();
    }

    /**
     * 加载html代码
     *
     * @return
     */
    private String getAuthContent() {
        // Builds the whole page that initView passes to loadDataWithBaseURL. String values from
        // preferences and extras go through escapeJs, while is_pc, identity_type and auth_code are
        // inserted as they are. jQuery is loaded from the app assets through a file URL, which is
        // why initView keeps file access on.
        StringBuffer toHTML = new StringBuffer();
        toHTML.append("<script type='text/javascript' src='file:///android_asset/jquery-1.11.1.min.js'/></script>")
                .append("<script type='text/javascript'>")
                .append("    var reqData = {")
                .append("        is_pc: '" + is_pc + "',")
                .append("        token: '" + escapeJs(token) + "',")
                .append("        email: '" + escapeJs(email) + "',")
                .append("        real_name: '" + escapeJs(real_name) + "',")
                .append("        id_no: '" + escapeJs(id_no) + "',")
                .append("        identity_type: '" + identity_type + "',")
                .append("        auth_code: '" + auth_code + "',")
                .append("    };")
                .append("    $.ajax({")
                .append("        url\t: '" + Const.ZHIMA_SERVER_API_URL + "',")
                .append("        datatype: 'text',")
                .append("        async\t: false,")
                .append("        data\t: reqData,")
                .append("        type\t: 'post',")
                .append("        beforesend: function(jqxhr, settings){")
                .append("            /*请求前处理*/ ")
                .append("        },")
                .append("        success: function(data, textstatus, jqxhr){")
                .append("            /*请求成功时处理*/")
                .append("            /*alert(data);*/")
                .append("            var objData = eval('(' + data + ')');")
                .append("            if(objData.response_code == 1){")
                .append("                /*alert(objData.url);*/")
                .append("                /*location.href=objData.url;*//*window.open(objData.url,'_self');*/")
                .append("                mJsInterface.loadUrl(objData.url); ")
                .append("            }else{")
                .append("                mJsInterface.failDialog(JSON.stringify(objData), objData.show_err);")
                .append("            }")
                .append("        },")
                .append("        complete: function(jqxhr, textstatus){")
                .append("            /*请求完成的处理*/ ")
                .append("       },")
                .append("        error: function(jqxhr, textstatus, errorthrown){")
                .append("            /*请求出错处理*/")
                .append("            mJsInterface.requestError(errorthrown);")
                .append("        }")
                .append("    });")
                .append("</script>");
        return toHTML.toString();
    }

    /**
     * 解析回调
     *
     * @return
     */
    private String getResultParser() {
        // Reads the page markup before the first "<script", takes the text after "title", and
        // strips the first ">" and "</". For example, "<title>success</title>" gives ">success</",
        // then "success</", then "success", which calls finishActivity. Any other text, or markup
        // with no "title", calls failDialog.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<script type='text/javascript'>")
                .append("        alert(document.documentElement.outerHTML);")
                .append("        var res = document.documentElement.innerHTML.split('<script')[0];")
                .append("            mJsInterface.rizhi(res);")
                .append("        if(res.indexOf('title') > 0){")
                .append("            var result = res.split('title')[1].replace('>','').replace('</','');")
                .append("            mJsInterface.rizhi(result);")
                .append("            if(result == 'success'){")
                .append("                mJsInterface.finishActivity();")
                .append("            }else{")
                .append("                mJsInterface.failDialog('');")
                .append("            }")
                .append("        }else{")
                .append("            mJsInterface.failDialog('')")
                .append("        }")
                .append("</script>");
        return buffer.toString();
    }

    /**
     * Reads the request values, configures the WebView and its client, then loads the generated
     * page last, so getAuthContent sees the token, email and extras read at the top.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        setTitleText(title);
        setBackClick();

        token = PreferenceUtils.getString(getApplicationContext(), "token", "");
        email = PreferenceUtils.getString(getApplicationContext(), "user_name", "");
        real_name = getIntent().getStringExtra("real_name");
        id_no = getIntent().getStringExtra("id_no");

        webView = (WebView) findViewById(R.id.webview);
        error_info = (TextView) findViewById(R.id.error_info);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);   //支持js
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //设置js打开新窗体
            // The name mJsInterface must match the calls in getAuthContent and getResultParser;
            // renaming either side breaks the bridge.
            webView.addJavascriptInterface(new JsInterface(), "mJsInterface");

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            String appCachePath = getFilesDir().getAbsolutePath() + "app_cache";
            webSettings.setDatabasePath(appCachePath);
            webSettings.setAppCachePath(appCachePath);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);             //支持缩放
            webSettings.setBuiltInZoomControls(false);     //不使用内置的缩放控件
            webSettings.setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above, an https page may not load any http subresource.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            String ua = webSettings.getUserAgentString();
            // Every request from this WebView carries the default user agent with ";_from_app"
            // appended.
            webSettings.setUserAgentString(ua + ";_from_app"); //设置客户端user_agent
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding; no error text is
                // shown for this case.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is delivered only on API 23 and above. It shows error_info and
                // hides the spinner; onPause hides error_info again.
                error_info.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Only whether cookies exist for the URL is logged, never their values.
                String cookies = CookieManager.getInstance().getCookie(url);
                LogUtil.e("cookie", "Cookies present = " + (cookies != null));
                // A URL containing "zmxy-authSuccess" counts as completion. finish only schedules
                // the close, so the broadcast after it is still sent.
                if (url.contains("zmxy-authSuccess")) {
                    Util.getEventCount(ZMWebViewActivity.this, "maidian7");
                    Util.getEventCount(ZMWebViewActivity.this, "maidian8");
                    if(IdCardaCcreditActivity.idCardaCcreditActivity!=null) {
                        IdCardaCcreditActivity.idCardaCcreditActivity.finish();
                    }
                    setResult(RESULT_OK);
                    finish();
                    sendBroadcast();
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself rather than
                // handing it to another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // The inline page is given Const.ZHIMA_SERVER_API_URL_PEIZHI as its base URL, which
        // becomes the origin of the script and its ajax request.
        webView.loadDataWithBaseURL(Const.ZHIMA_SERVER_API_URL_PEIZHI, getAuthContent(), "text/html", "utf-8", null);
    }

    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.ZM_SHOUQUAN);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any earlier load error, so on return the message stays hidden until a new error
        // occurs.
        error_info.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Pausing before destroy stops the page's scripts and timers before the WebView is
            // released.
            this.webView.onPause();
            this.webView.destroy();
        }
    }

    /**
     * 供js调用
     */
    public class JsInterface {

        /**
         * 加载页面
         *
         * @param url
         */
        @JavascriptInterface
        public void loadUrl(final String url) {
            // Bridge calls arrive on a background thread, while the WebView must be used on the UI
            // thread, so the load is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty URL is ignored. Any scheme other than http or https is
                    // dropped without a message; for example, a javascript: URL has scheme
                    // "javascript" and is never loaded.
                    if (url == null || url.equals("")) {
                        return;
                    } else if (isWebUrl(url)) {
                        webView.loadUrl(url);
                    }
                }
            });
        }

        private boolean isWebUrl(String url) {
            // getScheme returns null for a relative URL, and equalsIgnoreCase(null) is false, so
            // relative URLs are rejected too.
            String scheme = Uri.parse(url).getScheme();
            return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        }

        /**
         * 结束当前Activity
         */
        @JavascriptInterface
        public void finishActivity() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Broadcasts and closes IdCardaCcreditActivity.idCardaCcreditActivity just as
                    // the success URL does, but this path sets RESULT_CANCELED.
                    sendBroadcast();
                    if(IdCardaCcreditActivity.idCardaCcreditActivity!=null) {
                        IdCardaCcreditActivity.idCardaCcreditActivity.finish();
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        /**
         * 授权失败提示
         *
         * @param show_err 提示文字
         */
        @JavascriptInterface
        public void failDialog(final String object, final String show_err) {
            // The page hands the reply over as JSON text. The parse sits inside try, so a reply
            // that cannot be read is only logged and the toast-and-finish below still runs. This
            // block runs on the bridge thread.
            try {
                ResponseModel responseModel = JsonUtil.fromJson(object, ResponseModel.class);
                // Only when response_code and user_login_status are both 0 and a non-empty
                // global_token is stored does it open the login-exception screen with 退出 and 找回密码
                // choices. The toast and finish below also run in that case.
                if (responseModel.getResponse_code() == 0 && responseModel.getUser_login_status() == 0 && !TextUtils.isEmpty(PreferenceUtils.getString(ZMWebViewActivity.this, "global_token", ""))) {
                    DialogUtil.startLoainExceptionActivity(ZMWebViewActivity.this, "安全提示", show_err, "退出", "找回密码");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or null show_err falls back to the generic 授权失败! text.
                    if (TextUtils.isEmpty(show_err)) {
                        ToastUtil.makeText(ZMWebViewActivity.this, "授权失败!", Toast.LENGTH_LONG).show();

                    } else {
                        ToastUtil.makeText(ZMWebViewActivity.this, show_err, Toast.LENGTH_LONG).show();
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        /**
         * 请求运行异常
         *
         * @param errorInfo 错误信息
         */
        @JavascriptInterface
        public void requestError(String errorInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The network_busy string is shown instead of errorInfo, so the transport
                    // error text never reaches the user.
                    ToastUtil.makeText(ZMWebViewActivity.this, getString(R.string.network_busy), Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        /**
         * 输出日志
         *
         * @param message 提示文字
         */
        @JavascriptInterface
        public void rizhi(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * 提示信息
         *
         * @param info 提示文字
         */
        @JavascriptInterface
        public void tiaoshi(final String info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the page's text as-is in a long toast, posted to the UI thread because
                    // bridge calls arrive off it.
                    ToastUtil.makeText(ZMWebViewActivity.this, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
