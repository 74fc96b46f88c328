/*
 * Asks the server for login rules tied to a mobile number. getLoginRules posts act
 * j_credit_rong360_crawler_mobile_getloginrule with the number and the stored user_name and token,
 * using the requestInterface overload without a host. The response text is parsed into an
 * OperatorLoginRulesModel in the request-thread step. On the main thread, response_code 1 passes
 * the model to onSuccess, another code passes its show_err to onFailure, and an invalid bean
 * passes the localized serve_busy_text string.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.OpoeratorLoginrules;
import com.caltetra.qfq.model.OperatorLoginRulesModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileOperatorLoginRulesImpl implements OpoeratorLoginrules {
    @Override
    public void getLoginRules(Context context, String mobile, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_credit_rong360_crawler_mobile_getloginrule");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        // The mobile number is sent exactly as the caller gives it; no format check happens here.
        map.put("mobile",mobile);

        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, OperatorLoginRulesModel.class);
                } catch (Exception e) {
                    // Parse failures are silent here: nothing is logged, and null goes on to the
                    // validity check.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // There is no try block around the cast, so a bean of another type throws here. An
                // invalid response reports a failure.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    OperatorLoginRulesModel operatorLoginRulesModel = (OperatorLoginRulesModel) responseBean;
                    if (1 == operatorLoginRulesModel.getResponse_code()) {
                        callBack.onSuccess(operatorLoginRulesModel);
                    } else {
                        callBack.onFailure(operatorLoginRulesModel.getShow_err());
                    }
                } else {
                    // The failure text is read from the serve_busy_text resource through the
                    // context captured from getLoginRules. That context must therefore still be
                    // able to supply resources when the reply arrives.
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
