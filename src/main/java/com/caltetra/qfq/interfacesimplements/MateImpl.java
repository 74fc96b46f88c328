/*
 * Fetches the partner list. bind sends act getPartnerList with the stored user_name (as email) and
 * token to Const.MATE_HOST. The reply is parsed into a MateModel in the request-thread step. On
 * the main thread, response_code 1 delivers the model to onSuccess and any other code delivers
 * show_err to onFailure. An invalid bean, or an exception while handling it, delivers "请求出错~". The
 * flow matches MateDownImpl except that no partner id is put in the map.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.MateInter;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class MateImpl implements MateInter {
    @Override
    public void bind(Context context, String taskId, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getPartnerList");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        // The host is given explicitly as Const.MATE_HOST, the same endpoint MateDownImpl posts
        // to.
        InterfaceServer.getInstance(context).requestInterface(send, Const.MATE_HOST,new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                   return JsonUtil.fromJson(content, MateModel.class);
                } catch (Exception e) {
                    LogUtil.d("MateImpl","请求出错"+e.getMessage());
                    // A parse failure returns null as the bean; the main-thread step reports it.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // An invalid response is reported through onFailure.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    // The catch also traps a ClassCastException from the cast and anything the
                    // caller's callbacks throw. It logs the message and then turns the exception
                    // into onFailure("请求出错~").
                    try {
                        MateModel mateModel = (MateModel) responseBean;
                        LogUtils.i("SaveLoanDraftImpl==="+ JsonUtil.toJson(mateModel));
                        // Success means response_code is exactly 1, and the parsed MateModel
                        // reference itself is what reaches onSuccess.
                        if (1 == mateModel.getResponse_code()) {
                            dataCallBack.onSuccess(mateModel);
                        } else {
                            dataCallBack.onFailure(mateModel.getShow_err());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("MateImpl","请求出错"+e.getMessage());
                        dataCallBack.onFailure("请求出错~");
                    }
                } else {
                    dataCallBack.onFailure("请求出错~");
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
