/*
 * Handles the reply to the module rule request. Null data or a request error is reported as
 * STATUS_ERROR_INIT with ErrorCodeServerError. On success it stores a non-empty session in status,
 * reports STATUS_CRAWLER_START, and opens a web login page with entrance_url, a title and the rule
 * data. loginWay "5" selects CrawlerAlipayWebViewActivity; any other value selects
 * CrawlerWebViewActivity.
 */
package com.bravirel.app.crawler;

import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.crawler.Activity.CrawlerAlipayWebViewActivity;
import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.http.HttpCallback2;
import com.bravirel.app.crawler.http.Rong360AppException;

class LoginRuleCallback extends HttpCallback2<LoginSuccessRuleData> {
    /**
     * The login way chosen by the getLoginWay reply, used only to pick the web page.
     */
    final String loginWay;
    final CrawlerLoginLauncher controller;

    LoginRuleCallback(CrawlerLoginLauncher controller, String loginWay) {
        this.controller = controller;
        this.loginWay = loginWay;
    }

    @Override
    protected void onError(Rong360AppException e) {
        if (CrawlerConfig.DEBUG) {
            String errorMsg = e.getServerMsg();
            Log.d(CrawlerManager.TAG, "init error " + errorMsg);
        }
        if (null != controller.callback) {
            controller.status.status = CrawlerStatus.STATUS_ERROR_INIT;
            controller.status.errorcode = CrawlerStatus.ErrorCodeServerError;
            controller.callback.onStatus(controller.status);
        }
    }

    @Override
    public void onSuccess(LoginSuccessRuleData data) {
        if (data == null) {
            if (null != controller.callback) {
                controller.status.status = CrawlerStatus.STATUS_ERROR_INIT;
                controller.status.errorcode = CrawlerStatus.ErrorCodeServerError;
                controller.callback.onStatus(controller.status);
            }
            return;
        }

        if (CrawlerConfig.DEBUG) {
            Log.d(CrawlerManager.TAG, "init success");
        }
        if (null != controller.callback) {
            // An empty session keeps the sessionid set earlier from the getLoginWay reply.
            if (!TextUtils.isEmpty(data.session)) {
                controller.status.sessionid = data.session;
            }
            controller.status.status = CrawlerStatus.STATUS_CRAWLER_START;
            controller.callback.onStatus(controller.status);
        }
        // Types other than the two listed here leave the title null.
        String title = null;
        if (controller.status.type.equals("alipay")) {
            title = "支付宝";
        } else if (controller.status.type.equals("taobao")) {
            title = "淘宝";
        }
        // The constant comes first, so a null loginWay goes to the second page and does not throw.
        if ("5".equals(loginWay)) {
            CrawlerAlipayWebViewActivity.launch(controller.context, controller.status, data.entrance_url, title, data);
        } else {
            CrawlerWebViewActivity.launch(controller.context, controller.status, controller.callback, data.entrance_url, title, data);

        }

    }
}
