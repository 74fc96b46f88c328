/*
 * Submits the xuex account, password and a captcha code under the j_xuexin_verify action and
 * reports the outcome through a DataCallBack. The stored email, password and token are added from
 * preferences. The reply is parsed into a plain ResponseModel, and its response code decides
 * between onSuccess and onFailure. The fields match XueXinWangCodeImpl's, plus the captcha.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.XueXinWangProveInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class XueXinWangProveImpl implements XueXinWangProveInfo {
    @Override
    public void xuexinProveInfo(Context context, String account, String password, String code, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_xuexin_verify");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("xuex_account", account);
        map.put("xuex_pwd", password);
        // The captcha goes into the map under "captcha" unchecked, as do the account and password.
        map.put("captcha", code);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {
                try {
                    // A parse exception is caught without printing, and null is returned.
                    return JsonUtil.fromJson(body, ResponseModel.class);
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)){
                    ResponseModel model1 = (ResponseModel) model;
                    // Only code 1 counts as success, and other codes forward show_err. A model
                    // rejected by isResponseValid reports the serve_busy_text resource.
                    if (model1.getResponse_code()==1){
                        callBack.onSuccess(model1);
                    }else  callBack.onFailure(model1.getShow_err());
                } else {
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object model) {

            }

            @Override
            public void onStartInMainThread(Object model) {

            }
        });
    }
}
