/*
 * Starts the j_depository_bind_bank request without caller-supplied fields. It sends the literal
 * fail_url and suc_url values plus the stored user_name and token. The reply is parsed into
 * ResponseModel. In onSuccessInMainThread, response_code 1 goes to onSuccess and other codes send
 * show_err to onFailure. An object rejected by isResponseValid sends the busy string resource.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.BindBankCardInfo;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BindBankCardImpl implements BindBankCardInfo {

    @Override
    public void bind(final Context context, final DataCallBack dataCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("act", "j_depository_bind_bank");
        // Both URL entries hold string literals equal to their own key names; neither is derived
        // from the context or an argument.
        params.put("fail_url", "fail_url");
        params.put("suc_url", "suc_url");
        // Credentials are read from preferences when the map is built, so the values stored at
        // that moment are sent.
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        RequestModel requestModel = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                // Any exception during parsing is swallowed and returns null rather than
                // propagating to the caller.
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
                // The validity check guards the cast below; a null from a failed parse is reported
                // as the busy message.
                if (InterfaceServer.isResponseValid(obj)) {
                    ResponseModel model = (ResponseModel) obj;
                    // Only response_code 1 counts as success; any other code passes the server's
                    // show_err text to onFailure unchanged.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }
}
