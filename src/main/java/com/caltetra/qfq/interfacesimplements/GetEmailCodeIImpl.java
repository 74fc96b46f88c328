/*
 * Requests a code for changing the account's email and reports the result through DataCallBack. It
 * sends the same act value, j_send_login_code, as the phone-code request, but with different
 * arguments: the stored email and token plus new_email. The reply is parsed as ResponseModel on
 * the request step, and the main-thread step calls onSuccess or onFailure depending on validity
 * and response_code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetEmailCodeInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetEmailCodeIImpl implements GetEmailCodeInter {

    @Override
    public void getCode(final Context mContext, String newEmail, final DataCallBack dataCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_send_login_code");
        // email carries the user name currently stored in preferences, while new_email below
        // carries the newEmail argument; both are sent together.
        map.put("email", PreferenceUtils.getString(mContext, "user_name", ""));
        map.put("token", PreferenceUtils.getString(mContext, "token", ""));
        map.put("new_email", newEmail);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // Parsing errors return null rather than throwing from the request step.
                    return JsonUtil.fromJson(content, ResponseModel.class);
                } catch (Exception e) {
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
                // An invalid response is reported through onFailure. Only code 1 counts as
                // success.
                if (InterfaceServer.isResponseValid(obj)) {
                    ResponseModel model = (ResponseModel) obj;
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // Replies that fail the validity check get the generic serve_busy_text message
                    // from resources.
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }

        });
    }
}
