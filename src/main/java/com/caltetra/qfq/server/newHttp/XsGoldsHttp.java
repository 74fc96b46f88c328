/*
 * Request type that encrypts its RequestData field before sending and decrypts the reply before
 * normal handling, both keyed by the request's i_type. execute rewrites the request fields,
 * onSuccess decrypts, and callbackFailure converts transport errors through ExceptionHepler. Its
 * logic matches XsHttp step for step.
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

public class XsGoldsHttp<T> extends BaseHttp<T> {
    /**
     * Set in execute and read in onSuccess, so execute must run first on the same instance;
     * otherwise decryption uses 0.
     */
    private int iType;

    @Override
    public void execute() {
        iType = Integer.parseInt(request.getFields().get("i_type").get(0).toString());
        //获取本次加密对象，类型，及其Key
        RequestData requestData = null;
        String requestDataKey = null;
        // If several fields hold a RequestData first, the last one visited wins.
        for (Map.Entry<String, List<Object>> entry : request.getFields().entrySet()) {
            List<Object> values = entry.getValue();
            if (values.get(0) instanceof RequestData) {
                requestDataKey = entry.getKey();
                requestData = (RequestData) values.get(0);
            }
        }
        if (null != requestData) {
            // The path is read before it is cleared and then stored as act, so the operation name
            // rides inside the encrypted body.
            String act = request.getUrl().getPath();
            request.getUrl().setPath("");
            requestData.setAct(act);
            Gson gson = new Gson();
            String str = gson.toJson(requestData);

            LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), "H5请求域名：" + Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID);
            LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), "请求域名：" + request.getUrl());
            LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), "请求参数：");
            LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), str);

            String value = RequestDataUtil.encrypt(str, iType);
            // The encrypted string replaces the RequestData under the same key, so super.execute
            // sends ciphertext.
            if (request.getFields().containsKey(requestDataKey)) {
                List<Object> values = new ArrayList<Object>();
                values.add(value);
                request.getFields().remove(requestDataKey);
                request.getFields().put(requestDataKey, values);
            }
        }

        super.execute();
    }

    @Override
    public void onSuccess(String responseMsg) {
        // Decrypting before super.onSuccess means BaseHttp parses plaintext on this path.
        String result = RequestDataUtil.decrypt(responseMsg, iType);
        LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), "返回参数：");
        LogUtil.d(XsGoldsHttp.this.getClass().getSimpleName(), result);
        super.onSuccess(result);
    }

    @Override
    protected void callbackFailure(Throwable t) {
        super.callbackFailure(ExceptionHepler.convert(t));
    }
}
