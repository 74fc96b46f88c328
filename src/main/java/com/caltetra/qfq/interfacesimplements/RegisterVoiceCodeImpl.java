/*
 * Requests a voice verification code for registration. getCode sends act
 * j_send_register_code_voice with only the mobile number and no stored credentials. The reply is
 * parsed into the generic ResponseModel. On the main thread, response_code 1 passes it to
 * onSuccess, another code passes show_err to onFailure, and an invalid bean passes
 * serve_busy_text.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetCodeInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterVoiceCodeImpl implements GetCodeInfo {


    @Override
    public void getCode(Context context, String mobile, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_send_register_code_voice");
        // The number goes into the map unchanged; no format check on it happens here.
        map.put("mobile", mobile);

        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
                    // A parse failure returns null silently; the main-thread handler reports it
                    // through onFailure.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                if (InterfaceServer.isResponseValid(responseBean)) {
                    // The local named loginBean holds the parsed ResponseModel; only its
                    // response_code and show_err are read before it is handed on.
                    ResponseModel loginBean = (ResponseModel) responseBean;
                    if (1 == loginBean.getResponse_code()) {
                        dataCallBack.onSuccess(loginBean);
                    } else {
                        dataCallBack.onFailure(loginBean.getShow_err());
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
