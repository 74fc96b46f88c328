/*
 * Starts a task's login in two gateway requests. start registers the callback with
 * CrawlerTaskManager and then posts getLoginWay. LoginWayCallback handles that reply and, for some
 * login ways, calls startModuleLogin, whose reply goes to LoginRuleCallback. Failures are reported
 * by setting status.status and calling the callback; the later failures also set errorcode. Both
 * callbacks read context, status, crawlerType and callback from this object.
 */
package com.bravirel.app.crawler;

import android.content.Context;
import android.text.TextUtils;

import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.http.HttpClient2;
import com.bravirel.app.crawler.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录源头控制
 */
public class CrawlerLoginLauncher {

    /**
     * Package-private so that both callback classes can read them directly.
     */
    Context context;
    CrawlerStatus status;
    String crawlerType;
    CrawlerCallBack callback;

    public CrawlerLoginLauncher(final Context context, CrawlerStatus status) {
        this.context = context;
        this.status = status;
        // status must not be null. type is copied only once, so later changes to status.type do
        // not affect requestLoginWay or the module sent.
        this.crawlerType = status.type;
    }

    public void start(CrawlerCallBack callback) {
        // Stored before any request, because the response callbacks read controller.callback.
        this.callback = callback;
        CrawlerTaskManager.getInstance().setCallback(status, callback);
        requestLoginWay();
    }

    /**
     * 第一步：拿登录的way
     */
    private void requestLoginWay() {
        // An empty type is reported as STATUS_ERROR_INIT with no errorcode, and no request is
        // sent.
        if (TextUtils.isEmpty(crawlerType)) {
            if (null != callback) {
                status.status = CrawlerStatus.STATUS_ERROR_INIT;
                callback.onStatus(status);
            }
            return;
        }
        HashMap<String, String> newParams = CrawlerConfig.getBaseParams(status);
        HashMap<String, String> commonParams = CrawlerConfig.getMethodParams(status, "getLoginWay");
        String url = ServerUrl.getGatewayUrl();

        HttpClient2.execute(new HttpRequest(url, newParams, true, false, false, commonParams), new LoginWayCallback(this));
    }

    /**
     * 第二步：拿到登录的way后请求对应模块的登录规则
     */
    final void startModuleLogin(String way, String method, String loginWay) {
        if (TextUtils.isEmpty(way)) {
            if (null != callback) {
                status.status = CrawlerStatus.STATUS_ERROR_INIT;
                status.errorcode = CrawlerStatus.ErrorCodeInitParamError;
                callback.onStatus(status);
            }
            return;
        }

        Map<String, String> newParams = CrawlerConfig.getBaseParams(status);
        newParams.put("module", way);
        newParams.put("login_way", loginWay);
        String config_url = ServerUrl.getGatewayUrl();
        // 未给出方法名时用 init，否则取方法名最后一段
        String config_method = "init";
        if (!TextUtils.isEmpty(method)) {
            // Example: "crawler.api.mobile.sdkGetLoginRule" becomes "sdkGetLoginRule". A name with
            // no dot is used whole, because lastIndexOf returns -1 and the substring starts at 0.
            config_method = method.substring(method.lastIndexOf(".") + 1, method.length());
        }
        HashMap<String, String> map = CrawlerConfig.getMethodParams(status, config_method);
        HttpClient2.execute(new HttpRequest(config_url, newParams, true, false, false, map), new LoginRuleCallback(this, loginWay));
    }

}
