/*
 * Requests the user's bank-card list with act j_uc_user_banklist and delivers it as a
 * BankCardModel through DataCallBack. getAuthorizationInfo puts the stored email and token in a
 * map, wraps it in a RequestModel and passes it to InterfaceServer with a listener. The listener
 * parses the reply before the main-thread step decides the outcome, and each branch of that step
 * calls exactly one of onSuccess or onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetAuthorizationInfo;
import com.caltetra.qfq.model.BankCardModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetAuthorizationImpl implements GetAuthorizationInfo {

    @Override
    public void getAuthorizationInfo(final Context mContext, final DataCallBack dataCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_uc_user_banklist");
        // Email and token are read from preferences each time the method runs, so whatever was
        // saved last is what gets sent.
        map.put("email", PreferenceUtils.getString(mContext, "user_name", ""));
        map.put("token", PreferenceUtils.getString(mContext, "token", ""));
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // This uses the jsonxml JsonUtil; any exception while parsing gives null
                    // rather than propagating out of the request step.
                    return JsonUtil.fromJson(content, BankCardModel.class);
                } catch (Exception e1) {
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
                // An invalid response is reported through onFailure.
                if (InterfaceServer.isResponseValid(obj)) {
                    final BankCardModel model = (BankCardModel) obj;
                    // response_code 1 passes the whole model on; other codes forward the server's
                    // show_err text.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }

                } else {
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }
        });
    }
}
