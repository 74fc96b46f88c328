/*
 * Requests content for a deal_loan_type_id under act j_deal_loan_type_content, alongside the
 * stored user_name and token, and sends it through InterfaceServer. The raw response is logged,
 * then parsed into AuthInfoConfigModel. In onSuccessInMainThread, a response_code of 1 passes the
 * model to onSuccess and other codes pass show_err to onFailure. An object that isResponseValid
 * rejects yields the busy string resource.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.AuthInfoConfigInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthInfoConfigImpl implements AuthInfoConfigInter {

    @Override
    public void getConfigInfo(final Context context, int dealLoanTypeId, final DataCallBack dataCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("act", "j_deal_loan_type_content");
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        // The int is autoboxed to an Integer in the map, unlike the string values of the
        // credentials.
        params.put("deal_loan_type_id",dealLoanTypeId);
        RequestModel requestModel = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                try {
                    // Logging comes before parsing, so the body is recorded even when the parse
                    // that follows throws.
                    LogUtil.d("AuthInfoConfigImpl", responseString);
                    return JsonUtil.fromJson(responseString, AuthInfoConfigModel.class);
                } catch (Exception e) {
                    // Unlike the other implementations in this group, the parse error's stack
                    // trace is printed before null is returned.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String responseString, Object obj) {
                // A parse failure returns null above, and that case is handled by this check
                // rather than by the cast.
                if (InterfaceServer.isResponseValid(obj)) {
                    AuthInfoConfigModel model = (AuthInfoConfigModel) obj;
                    // A code other than 1 still carries a server message in show_err, which is
                    // passed to onFailure as is.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // This is the fallback when no usable model exists, so no server text can be
                    // shown.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }
}
