/*
 * Routes the getLoginWay reply by login_way. "2" and "5" continue to startModuleLogin with the
 * task type; "3" and "4" give status and callback to CrawlerOperatorTask and start it with
 * init_url; "1" opens CrawlerAlipayVerifyActivity with init_url as its rule method. Any other
 * value ends the flow with no report. Null data or a request error is reported as
 * STATUS_ERROR_INIT with ErrorCodeServerError.
 */
package com.bravirel.app.crawler;

import android.util.Log;

import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.LoginWay;
import com.bravirel.app.crawler.http.HttpCallback2;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.operator.CrawlerOperatorTask;

class LoginWayCallback extends HttpCallback2<LoginWay> {

    final CrawlerLoginLauncher controller;

    LoginWayCallback(CrawlerLoginLauncher controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(LoginWay data) {
        if (data == null) {
            if (null != controller.callback) {
                controller.status.status = CrawlerStatus.STATUS_ERROR_INIT;
                controller.status.errorcode = CrawlerStatus.ErrorCodeServerError;
                controller.callback.onStatus(controller.status);
            }
            return;
        }

        if (CrawlerConfig.DEBUG) {
            Log.d(CrawlerManager.TAG, "getLoginWay success data=" + data.toString());
        }
        // The session is stored before routing, even when it is null, so every branch below
        // carries this reply's session.
        controller.status.sessionid = data.session;
        if (data.login_way.equals("2") ||
                data.login_way.equals("5")) {
            // init_url is passed as the method, and startModuleLogin keeps only the part after its
            // last dot.
            controller.startModuleLogin(controller.crawlerType, data.init_url, data.login_way);
        } else if (data.login_way.equals("4") ||
                data.login_way.equals("1") ||
                data.login_way.equals("3")) {
            if (data.login_way.equals("4") ||
                    data.login_way.equals("3")) {
                // setData comes first, so the shared task has the status and callback before
                // startOperatorTask runs.
                CrawlerOperatorTask.getInstance(controller.context).setData(controller.status, controller.callback);
                CrawlerOperatorTask.getInstance(controller.context).startOperatorTask(true, data.init_url);
            } else if (data.login_way.equals("1")) {
                // The task type is passed as the module, and init_url becomes the activity's
                // "method" extra, which requestLoginRule then sends.
                CrawlerAlipayVerifyActivity.launch(controller.context, controller.status, data.init_url, data.login_way, controller.crawlerType);
            }

        }


    }

    @Override
    protected void onError(Rong360AppException e) {
        if (CrawlerConfig.DEBUG) {
            String errorMsg = e.getServerMsg();
            Log.d(CrawlerManager.TAG, "getLoginWay error " + errorMsg);
        }
        if (null != controller.callback) {
            controller.status.status = CrawlerStatus.STATUS_ERROR_INIT;
            controller.status.errorcode = CrawlerStatus.ErrorCodeServerError;
            controller.callback.onStatus(controller.status);
        }
    }
}
