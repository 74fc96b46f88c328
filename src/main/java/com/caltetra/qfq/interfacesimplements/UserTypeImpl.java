/*
 * Asks the server for the user type of a mobile number and reports the result through a
 * DataCallBack. getUserType sends only the action name and the given mobile, with no stored email
 * or token. The listener parses the body into a UserTypeModel and routes it by response code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetUserType;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserTypeModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTypeImpl implements GetUserType {
    private int value;

    @Override
    public void getUserType(final Context context, String mobile, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "user_mj_type");
        // The mobile goes into the map unchecked, so a null or empty value is not caught here.
        map.put("mobile", mobile);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {
                try {
                    // Parse failures are printed and become a null return rather than an
                    // exception.
                    return JsonUtil.fromJson(body, UserTypeModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)) {
                    UserTypeModel model1 = (UserTypeModel) model;
                    LogUtil.e("VV", "model.getResponse_code:" + model1.getResponse_code());
                    // Code 1 hands the model to onSuccess, and other codes forward the server's
                    // show_err text. A model rejected by isResponseValid reports the
                    // serve_busy_text resource instead.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);
                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }
                } else {
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            // The start and finish hooks do nothing, so any loading indicator has to be handled by
            // the caller.
            @Override
            public void onFinishInMainThread(Object model) {

            }

            @Override
            public void onStartInMainThread(Object model) {

            }
        });
    }
}
