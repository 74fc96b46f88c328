/*
 * Uploads face-capture data (a delta string and two image strings) for the signed-in user and
 * reports the result through a DataCallBack. saveFaceInfo adds the stored email and token, sends
 * the map through InterfaceServer and lets the listener parse the reply into a ResponseModel on
 * the request thread. The listener then maps the response code to onSuccess or onFailure on the
 * main thread.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SaveFaceInfoInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveFaceInfoImpl implements SaveFaceInfoInter {
    @Override
    public void saveFaceInfo(final Context context, String delta, final String image_best, final String image_env, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only delta, image_best and image_env are added to the stored email and token, and they
        // are sent as given with no null replacement.
        map.put("act", "j_save_user_face_info");
        map.put("email", PreferenceUtils.getString(context,"user_name",""));
        map.put("token", PreferenceUtils.getString(context,"token",""));
        map.put("delta", delta);
        map.put("image_best", image_best);
        map.put("image_env", image_env);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object object) {

            }

            @Override
            public Object onSuccessInRequestThread(int code, String json) {
                //注意这个方法是在请求网络的子线程执行，不能执行耗时和Ui操作
                try {
                    ResponseModel responseModel = JsonUtil.fromJson(json, ResponseModel.class);
                    return responseModel;
                } catch (Exception e) {
                    // A reply that cannot be parsed returns null; the main-thread step reports it.
                }

                return null;
            }

            @Override
            public void onSuccessInMainThread(int code, String url, Object object) {
                //注意这个方法是在Ui线程里面执行，可以执行Ui操作
                if (InterfaceServer.isResponseValid(object)) {
                    //执行回调
                    ResponseModel responseModel = (ResponseModel) object;
                    // A response_code of 1 hands the whole ResponseModel to callBack.onSuccess;
                    // any other code forwards show_err.
                    if(responseModel.getResponse_code()==1){
                        callBack.onSuccess(responseModel);
                    }else{
                        callBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // Rejected objects get a fixed literal message here rather than a string
                    // resource.
                    callBack.onFailure("网络不稳定，请稍后再试");
                }
            }

            @Override
            public void onFinishInMainThread(Object object) {

            }
        });
    }
}
