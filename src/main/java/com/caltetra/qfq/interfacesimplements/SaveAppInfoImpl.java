/*
 * Sends one app-information record for the signed-in user to the server and reports the result
 * through a DataCallBack. save builds a parameter map from its arguments plus the stored user name
 * and token, wraps it in a RequestModel and hands it to the shared InterfaceServer with an
 * anonymous ResponseListener. That listener parses the JSON reply into a ResponseModel on the
 * request thread. On the main thread it then turns the reply into either onSuccess or onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SaveAppInfoInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveAppInfoImpl implements SaveAppInfoInter {


    @Override
    public void save(Context context, String imei, String app_info, final DataCallBack dataCallBack) {
        LogUtil.d("SaveAppInfoImpl", "getIMEI：" + imei);
        // The act value tells the server which operation this is; email and token are read from
        // preferences with "" passed as the default.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "j_save_user_device_info");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("imei", imei);
        // os_type is the fixed integer 0 and does not come from any caller argument.
        map.put("os_type", 0);
        map.put("app_info", app_info);
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object object) {

            }

            @Override
            public Object onSuccessInRequestThread(int code, String json) {
                //注意这个方法是在请求网络的子线程执行，不能执行耗时和Ui操作
                try {
                    // A parse exception is logged and null is returned; the main-thread step casts
                    // what it receives to ResponseModel, so this is where that object is produced.
                    ResponseModel r = JsonUtil.fromJson(json, ResponseModel.class);
                    return r;
                } catch (Exception e) {
                    LogUtil.d("MateImpl", "请求出错" + e.getMessage());
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int code, String url, Object object) {
                //注意这个方法是在Ui线程里面执行，可以执行Ui操作
                if (InterfaceServer.isResponseValid(object)) {
                    //执行回调
                    try {
                        ResponseModel r = (ResponseModel) object;
                        LogUtils.i("SaveLoanDraftImpl===" + JsonUtil.toJson(r));
                        // Only a response_code of exactly 1 counts as success; any other code, for
                        // example 0, passes the server's show_err text to onFailure.
                        if (r.getResponse_code() == 1) {
                            dataCallBack.onSuccess(r);
                        } else {
                            dataCallBack.onFailure(r.getShow_err());
                        }
                    } catch (Exception e) {
                        // Any exception from the cast, the JSON logging or onSuccess itself lands
                        // here and is reported as the generic failure message.
                        e.printStackTrace();
                        LogUtil.d("MateImpl", "请求出错" + e.getMessage());
                        dataCallBack.onFailure("请求出错~");
                    }
                } else {
                    // When InterfaceServer.isResponseValid rejects the object, the caller gets the
                    // same generic message as for an exception above.
                    dataCallBack.onFailure("请求出错~");
                }
            }

            @Override
            public void onFinishInMainThread(Object object) {

            }
        });
    }



}
