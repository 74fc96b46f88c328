/*
 * Sends an email change request under act j_uc_save_email. It pairs old_email and new_email with a
 * code, alongside the stored user_name and token. The reply is parsed into ResponseModel. In
 * onSuccessInMainThread, response_code 1 goes to onSuccess and other codes go to onFailure with
 * show_err. An object rejected by isResponseValid yields the busy string resource.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.ChangeEmailInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeEmailImpl implements ChangeEmailInter {

    @Override
    public void changeEmailInfo(final Context context, String oldEmail, String newEmail, String code, final DataCallBack dataCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("act", "j_uc_save_email");
        // The email key holds the stored user_name, not either email argument; this class does not
        // update that stored value after a successful change.
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        params.put("old_email", oldEmail);
        params.put("new_email", newEmail);
        params.put("code", code);
        // Here model is the outgoing RequestModel, while the parsed reply below is named
        // responseModel; the two are different types.
        RequestModel model = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(model, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                // Any exception during parsing is swallowed and returns null, which the validity
                // check below then handles.
                try {
                    return JsonUtil.fromJson(responseString, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String responseString, Object obj) {
                // The check precedes the cast, so a null from a failed parse produces the busy
                // message instead of a cast failure.
                if (InterfaceServer.isResponseValid(obj)) {
                    ResponseModel responseModel = (ResponseModel) obj;
                    // Only response_code 1 is treated as a completed change; any other code
                    // forwards show_err to onFailure unchanged.
                    if (responseModel.getResponse_code() == 1) {
                        dataCallBack.onSuccess(responseModel);
                    } else {
                        dataCallBack.onFailure(responseModel.getShow_err());
                    }
                } else {
                    // When no valid model exists, the busy string resource is reported instead of
                    // server text.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }
}
