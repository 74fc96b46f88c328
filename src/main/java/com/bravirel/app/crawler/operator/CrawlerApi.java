package com.bravirel.app.crawler.operator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.ServerUrl;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.http.HttpCallback2;
import com.bravirel.app.crawler.http.HttpClient2;
import com.bravirel.app.crawler.http.HttpRequest;
import com.bravirel.app.crawler.http.Rong360AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单页面调用网关方法。结果发给页面的 Handler：arg1 与 what 都是网关返回的 code，
 * 0 时 data 里 "data" 为 OperatorInfo（可以为空），其余时 "msg" 为提示文字
 */
public class CrawlerApi {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 没有方法名（如表单里没有图片验证码时的刷新）时不发请求
     */
    public void request(CrawlerStatus status, String method, Map<String, String> params, String applyFrom) {
        if (TextUtils.isEmpty(method)) {
            return;
        }
        HashMap<String, String> newParams = status != null ? CrawlerConfig.getBaseParams(status) : new HashMap<String, String>();
        if (params != null) {
            newParams.putAll(params);
        }
        if (!TextUtils.isEmpty(applyFrom)) {
            newParams.put("apply_from", applyFrom);
        }
        HashMap<String, String> methodParams = CrawlerConfig.getMethodParams(status, method);
        HttpClient2.execute(new HttpRequest(ServerUrl.getGatewayUrl(), newParams, true, false, false, methodParams),
                new HttpCallback2<OperatorInfo>() {
                    @Override
                    public void onSuccess(OperatorInfo data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        send(0, bundle);
                    }

                    @Override
                    protected void onError(Rong360AppException e) {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", e.getServerMsg());
                        send(e.getCode(), bundle);
                    }
                });
    }

    public void request(CrawlerStatus status, String method, Map<String, String> params) {
        request(status, method, params, null);
    }

    public void execute(CrawlerStatus status, String method, Map<String, String> params, String applyFrom) {
        request(status, method, params, applyFrom);
    }

    public void refresh(CrawlerStatus status, String method, Map<String, String> params, String applyFrom) {
        request(status, method, params, applyFrom);
    }

    /**
     * 之后到达的结果不再发给页面
     */
    public void cancel() {
        handler = null;
    }

    public void release() {
        cancel();
    }

    private void send(int code, Bundle data) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.arg1 = code;
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
