/*
 * Resets the login password for a mobile number. resetLoginPwdInfo sends act j_save_reset_pwd with
 * the number, the code as mobile_code, and the new password with its confirmation, without any
 * stored credentials. The reply is parsed into a ResetLoginPwdModel in the request-thread step. On
 * the main thread, the model goes to onSuccess on response_code 1, show_err goes to onFailure on
 * any other code, and serve_busy_text is sent when the bean is invalid.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.ResetLoginPwdInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResetLoginPwdModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ResetLoginPwdIImpl implements ResetLoginPwdInfo{
    @Override
    public void resetLoginPwdInfo(Context context, String mobile, String pwdCode, String pwd, String pwdCfm, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_save_reset_pwd");
        map.put("mobile", mobile);
        // pwdCode is sent under mobile_code, the same key the registration request uses for its
        // code.
        map.put("mobile_code", pwdCode);
        map.put("user_pwd", pwd);
        // Both passwords are sent as given; this method does not check that pwd equals pwdCfm.
        map.put("user_pwd_confirm", pwdCfm);


        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, ResetLoginPwdModel.class);
                } catch (Exception e) {
                    // A parse error returns null; the main-thread handler reports it through onFailure.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                if (InterfaceServer.isResponseValid(responseBean)) {
                    // The local named registerModel holds a ResetLoginPwdModel, and the cast is
                    // not wrapped in a try.
                    ResetLoginPwdModel registerModel = (ResetLoginPwdModel) responseBean;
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
