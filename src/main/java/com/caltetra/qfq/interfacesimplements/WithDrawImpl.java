/*
 * Submits a withdrawal for the stored user and reports the result through a DataCallBack. withDraw
 * combines the stored email and token with the caller's pay password, amount and bid. It sends
 * them through the InterfaceServer singleton, and the reply is parsed into a plain ResponseModel
 * whose response code picks success or failure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.WithDrawInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class WithDrawImpl implements WithDrawInter {
    @Override
    public void withDraw(Context context, String pay_password, String amount, String bid, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_uc_save_carry");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        // Pay password, amount and bid go into the map exactly as given. The amount stays a
        // String, and this class does no formatting or range check on it.
        map.put("n_paypassword", pay_password);
        map.put("amount", amount);
        map.put("bid", bid);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {
                try {
                    // Only the common ResponseModel is parsed, because this request returns no
                    // extra fields. On an exception the trace is printed and null is returned.
                    return JsonUtil.fromJson(body, ResponseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)) {
                    ResponseModel model1 = (ResponseModel) model;
                    // Code 1 passes the model to onSuccess, and other codes forward show_err to
                    // onFailure. A model rejected by isResponseValid reports serve_busy_text.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);
                    } else {
                        callBack.onFailure(model1.getShow_err());
                    }
                } else {
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object model) {

            }

            @Override
            public void onStartInMainThread(Object model) {

            }
        });
    }
}
