/*
 * Requests the download URL for one partner. bind builds a form map holding the partner id and the
 * stored user_name and token, wraps it in a RequestModel and posts it to Const.MATE_HOST. The
 * listener parses the reply text into a MateDownModel in the request-thread step. The main-thread
 * step then hands the model to onSuccess when response_code is 1, or the server's show_err text to
 * onFailure otherwise. An exception while handling the bean ends in onFailure with the fixed
 * "请求出错~" text. The start and finish hooks are empty.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.MateDownInter;
import com.caltetra.qfq.model.MateDownModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class MateDownImpl implements MateDownInter {
    @Override
    public void bind(Context context, String taskId, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getPartnerDownloadUrl");
        // The taskId argument is sent under the key partner_id, so callers pass the partner's id
        // through it.
        map.put("partner_id",taskId);
        // Credentials are read from shared preferences on every call. The stored user_name goes
        // out under the key email, with the supplied default of an empty string when nothing is
        // saved.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        // This call passes Const.MATE_HOST as an explicit host argument, whereas the refund,
        // register and password requests here use the overload without a host.
        InterfaceServer.getInstance(context).requestInterface(send, Const.MATE_HOST,new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                   return JsonUtil.fromJson(content, MateDownModel.class);
                } catch (Exception e) {
                    // A parse failure returns null as the response bean; the main-thread step
                    // reports it.
                    LogUtil.d("MateImpl","请求出错"+e.getMessage());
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
                    // The try covers the cast, the log and both callbacks. A ClassCastException,
                    // or an exception thrown from the caller's onSuccess or onFailure, is caught
                    // here and reported again through onFailure("请求出错~").
                    try {
                        MateDownModel mateDownModel = (MateDownModel) responseBean;
                        LogUtils.i("SaveLoanDraftImpl==="+ JsonUtil.toJson(mateDownModel));
                        // Only a response_code of exactly 1 counts as success; for example, 0 or
                        // -1 sends show_err to onFailure.
                        if (1 == mateDownModel.getResponse_code()) {
                            dataCallBack.onSuccess(mateDownModel);
                        } else {
                            dataCallBack.onFailure(mateDownModel.getShow_err());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataCallBack.onFailure("请求出错~");
                        LogUtil.d("MateImpl","请求出错"+e.getMessage());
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
