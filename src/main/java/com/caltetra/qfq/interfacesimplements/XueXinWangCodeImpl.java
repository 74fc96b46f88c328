/*
 * Posts the caller's id and grade_pwd as xuex_account and xuex_pwd, together with the stored
 * email, password and token. The outcome comes back through a DataCallBack as a parsed
 * XueXinWangInfoModel. The flow matches the other request classes: build the map, send it through
 * the InterfaceServer singleton, parse the body in the listener, then choose onSuccess or
 * onFailure by response code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.XueXinWangCodeInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.XueXinWangInfoModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class XueXinWangCodeImpl implements XueXinWangCodeInfo {
    @Override
    public void getXueXinWangInfo(Context context, String id, String grade_pwd, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_xuexin_verify_code");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        // Besides the token, this request also sends the value stored under "pwd". Like the other
        // keys, it defaults to an empty string when absent.
        map.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("xuex_account", id);
        map.put("xuex_pwd", grade_pwd);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {

                try {
                    // JsonUtil here comes from the com.jaltelor library, not the app's own utils
                    // package. An exception is caught without printing, and null is returned.
                    return JsonUtil.fromJson(body, XueXinWangInfoModel.class);
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)) {
                    XueXinWangInfoModel model1 = (XueXinWangInfoModel) model;
                    // Code 1 hands the model to onSuccess, and otherwise show_err goes to
                    // onFailure. A model rejected by isResponseValid reports serve_busy_text.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);
                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }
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
