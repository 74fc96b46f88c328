/*
 * Request type behind every POST method of XsApi. It encrypts the RequestData field with the
 * cipher chosen by i_type before sending, and decrypts the reply with that same type. execute
 * prepares the fields and stores iType, onSuccess uses iType, and callbackFailure maps raw
 * exceptions through ExceptionHepler.convert.
 */
package com.caltetra.qfq.server.newHttp;

import com.google.gson.Gson;
import com.fenvito.melo.http.BaseHttp;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.RequestDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XsHttp<T> extends BaseHttp<T> {
    /**
     * Written in execute and read in onSuccess; if onSuccess ran without execute on this instance,
     * decrypt would get 0.
     */
    private int iType;

    @Override
    public void execute() {
        iType = Integer.parseInt(request.getFields().get("i_type").get(0).toString());
        //获取本次加密对象，类型，及其Key
        RequestData requestData = null;
        String requestDataKey = null;
        // Finds the field by value type, not by name; with more than one RequestData field, the
        // last one iterated is used.
        for (Map.Entry<String, List<Object>> entry : request.getFields().entrySet()) {
            List<Object> values = entry.getValue();
            if (values.get(0) instanceof RequestData) {
                requestDataKey = entry.getKey();
                requestData = (RequestData) values.get(0);
            }
        }
        if (null != requestData) {
            // Order matters here: the path is captured, then emptied, then placed in act, so the
            // request goes to the bare host and the operation travels in the body.
            String act = request.getUrl().getPath();
            request.getUrl().setPath("");
            requestData.setAct(act);
            Gson gson = new Gson();
            String json = gson.toJson(requestData);

            LogUtil.d(XsHttp.this.getClass().getSimpleName(), "H5请求域名：" + Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID);
            LogUtil.d(XsHttp.this.getClass().getSimpleName(), "请求域名：" + request.getUrl());
            LogUtil.d(XsHttp.this.getClass().getSimpleName(), "请求参数：");
            LogUtil.d(XsHttp.this.getClass().getSimpleName(), json);

            String value = RequestDataUtil.encrypt(json, iType);
            // The field is replaced under its original key, so the server receives the same field
            // name with encrypted content.
            if (request.getFields().containsKey(requestDataKey)) {
                List<Object> values = new ArrayList<Object>();
                values.add(value);
                request.getFields().remove(requestDataKey);
                request.getFields().put(requestDataKey, values);
            }
        }

        // Runs only after the fields are rewritten, so the sent body holds the encrypted value.
        super.execute();
    }

    @Override
    public void onSuccess(String responseMsg) {
        // Uses the same iType as the request, e.g. 2 for both directions.
        String result = RequestDataUtil.decrypt(responseMsg, iType);
        LogUtil.d(XsHttp.this.getClass().getSimpleName(), "返回参数：");
        LogUtil.d(XsHttp.this.getClass().getSimpleName(), result);
        super.onSuccess(result);
    }

    @Override
    protected void callbackFailure(Throwable t) {
        // Callbacks receive XsTimeoutException or XsNetworkException for known transport errors;
        // anything else passes through unchanged.
        super.callbackFailure(ExceptionHepler.convert(t));
    }
}
