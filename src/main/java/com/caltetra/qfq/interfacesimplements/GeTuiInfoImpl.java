/*
 * Sends a RequestModel built by the caller through InterfaceServer and reports the outcome to
 * DataCallBack. Unlike the other request classes here, getUserInfo adds no parameters, so the
 * request content is wholly the caller's. The reply is parsed as UserModel in the request-thread
 * step; the main-thread step checks it with isResponseValid, reads its response_code as a
 * ResponseModel and calls onSuccess for code 1 or onFailure otherwise.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GeTuiInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;

public class GeTuiInfoImpl implements GeTuiInfo {

    @Override
    public void getUserInfo(final Context mContext, RequestModel requestModel, final DataCallBack dataCallBack) {
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // Any exception while parsing prints its trace and yields null, so nothing is
                    // thrown from this step.
                    return JsonUtil.fromJson(content, UserModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object o) {

            }

            @Override
            public void onFinishInMainThread(Object o) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object obj) {
                if(InterfaceServer.isResponseValid(obj)) {
                    ResponseModel responseModel = (ResponseModel) obj;
                    // Code 1 is the only success; every other code hands the server's show_err
                    // text to onFailure.
                    if(responseModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(responseModel);
                    } else {
                        dataCallBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // A reply that fails the validity check is reported with the app's own
                    // serve_busy_text string rather than any server message.
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }
        });
    }
}
