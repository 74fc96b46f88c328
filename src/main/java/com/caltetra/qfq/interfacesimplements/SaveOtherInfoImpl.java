/*
 * Sends the user's work_info and a set of document-image URLs to the server and reports the reply
 * through a DataCallBack. saveOtherInfo builds the request map, logs a copy with credential keys
 * removed and sends the original map through InterfaceServer. The listener parses the reply into a
 * ResponseModel off the main thread and then calls back on the main thread.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SaveOtherInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.PrintParamsUtil;

import java.util.HashMap;
import java.util.Map;

public class SaveOtherInfoImpl implements SaveOtherInfo {
    @Override
    public void saveOtherInfo(Context context, String work_info,String idCard_url,String idCardOriginalFront_url,
                              String idCardOriginalBack_url,String notice_url,String tuition_url,String studentIdCard_url,String campus_card_url, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "j_save_user_other");
        // The stored user name, pwd and token are all read from preferences, so the request
        // carries the stored password as well as the token.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("work_info",work_info);
        // Each URL argument that is null is replaced by "", so every URL key holds a string;
        // work_info gets no such replacement and goes in exactly as passed.
        map.put("idCard_url",idCard_url==null?"":idCard_url);
        map.put("idCardOriginalFront_url",idCardOriginalFront_url==null?"":idCardOriginalFront_url);
        map.put("idCardOriginalBack_url",idCardOriginalBack_url==null?"":idCardOriginalBack_url);
        map.put("notice_url",notice_url==null?"":notice_url);
        map.put("tuition_url",tuition_url==null?"":tuition_url);
        map.put("studentIdCard_url",studentIdCard_url==null?"":studentIdCard_url);
        map.put("campus_card_url",campus_card_url==null?"":campus_card_url);
        RequestModel requestModel = new RequestModel((Object) map);
        // The log copy is taken after the RequestModel is built, and pwd, token and global_token
        // are removed only from the copy; the original map keeps its credentials.
        Map<String, Object> printMap = new HashMap<String, Object>(map);
        printMap.remove("pwd");
        printMap.remove("token");
        printMap.remove("global_token");
        PrintParamsUtil.print(printMap);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object object) {

            }

            @Override
            public Object onSuccessInRequestThread(int code, String json) {
                //注意这个方法是在请求网络的子线程执行，不能执行耗时和Ui操作
                try {
                    // A reply that fails to parse yields null here.
                    ResponseModel responseModel = JsonUtil.fromJson(json, ResponseModel.class);
                    return responseModel;
                } catch (Exception e) {
                }

                return null;
            }

            @Override
            public void onSuccessInMainThread(int code, String url, Object object) {
                //注意这个方法是在Ui线程里面执行，可以执行Ui操作
                if (InterfaceServer.isResponseValid(object)) {
                    //执行回调
                    ResponseModel responseModel = (ResponseModel) object;
                    // When isResponseValid accepts the object, code 1 leads to onSuccess and any
                    // other code passes show_err to onFailure.
                    if (responseModel.getResponse_code() == 1) {
                        callBack.onSuccess(responseModel);
                    } else {
                        callBack.onFailure(responseModel.getShow_err());
                    }
                }
            }

            @Override
            public void onFinishInMainThread(Object object) {

            }
        });
    }
}
