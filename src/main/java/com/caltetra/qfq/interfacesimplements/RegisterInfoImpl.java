/*
 * Registers a new account. getRegisterInfo posts act j_register with the mobile number,
 * mobile_code, the password and its confirmation, a referer, and the cid held by the
 * WFQApplication singleton. No stored token or user_name is read for this request. The reply is
 * parsed into a RegisterModel in the request-thread step. On the main thread, response_code 1
 * gives onSuccess the model, another code gives onFailure the show_err text, and an invalid bean
 * gives serve_busy_text.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetRegisterInfo;
import com.caltetra.qfq.model.RegisterModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterInfoImpl implements GetRegisterInfo {


    @Override
    public void getRegisterInfo(Context context, String mobile, String mobile_code, String user_pwd, String user_pwd_confirm, String referer, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_register");
        map.put("mobile", mobile);
        // cid is read from WFQApplication.getInstance() at call time, so the application instance
        // must already exist when registration is requested.
        map.put("cid", WFQApplication.getInstance().getCid());
        map.put("mobile_code", mobile_code);
        // Both the password and its confirmation are sent; no comparison between them happens in
        // this method.
        map.put("user_pwd", user_pwd);
        map.put("user_pwd_confirm", user_pwd_confirm);
        // referer is passed through as given, including null, which HashMap stores without
        // complaint.
        map.put("referer", referer);


        //再次封装Map
        RequestModel send = new RequestModel((Object) map);

        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, RegisterModel.class);
                } catch (Exception e) {
                    // A parse error returns null with no logging; the main-thread handler reports it
                    // through onFailure.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // Success requires both a bean accepted by isResponseValid and a response_code of
                // exactly 1. The cast below is not wrapped in a try.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    RegisterModel registerModel = (RegisterModel) responseBean;
                    if (1 == registerModel.getResponse_code()) {
                        dataCallBack.onSuccess(registerModel);
                    } else {
                        dataCallBack.onFailure(registerModel.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
