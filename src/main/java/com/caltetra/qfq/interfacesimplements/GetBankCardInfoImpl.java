/*
 * Fetches the user's saved bank cards with act j_uc_get_userbanklist and hands a
 * UserBankCardListModel to DataCallBack. getBankCardInfo builds a map from the stored email and
 * token, wraps it in a RequestModel and sends it through InterfaceServer. The listener parses the
 * reply on the request step and, on the main-thread step, sends exactly one of onSuccess or
 * onFailure; its start and finish hooks are empty.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetBankCardInfoInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetBankCardInfoImpl implements GetBankCardInfoInter {

    @Override
    public void getBankCardInfo(final Context mContext, final DataCallBack dataCallBack) {

        // act picks the server action; email and token identify the signed-in user and are read
        // from preferences at call time.
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_uc_get_userbanklist");
        map.put("email", PreferenceUtils.getString(mContext, "user_name", ""));
        map.put("token", PreferenceUtils.getString(mContext, "token", ""));
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, UserBankCardListModel.class);
                } catch (Exception e) {
                    // A reply that cannot be parsed returns null; the main-thread step reports it
                    // through onFailure.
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
                // The model is cast only after the reply passes isResponseValid; anything else
                // becomes the generic serve_busy_text failure.
                if (InterfaceServer.isResponseValid(obj)) {
                    final UserBankCardListModel model = (UserBankCardListModel) obj;
                    // Code 1 is success; any other code forwards the server's show_err text
                    // unchanged.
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
