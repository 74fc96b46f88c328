/*
 * Submits a recharge verification request with act j_uc_save_incharge_verify and returns a
 * RechargeLianLianInfoModel through DataCallBack. It builds the same parameter map as
 * GetKuaiQianRechargeImpl, which implements the same interface; only the class used to parse the
 * reply differs. Stored email and token are combined with the caller's password, amount, bid and
 * payment type, InterfaceServer sends them, and the main-thread step calls onSuccess or onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetLLRechargeInfoInter;
import com.caltetra.qfq.model.RechargeLianLianInfoModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetLLLLRechargeInfoImpl implements GetLLRechargeInfoInter {

    @Override
    public void getRechargeInfo(final Context context, String paypassword, String amount, String bid, int payment_type, final DataCallBack dataCallBack) {
        // Object values let payment_type be stored as an int next to the String fields, for
        // example 2 rather than "2".
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_uc_save_incharge_verify");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        // The payment password, amount and bid go into the request exactly as the caller passed
        // them.
        map.put("paypassword", paypassword);
        map.put("amount", amount);
        map.put("bid", bid);
        map.put("payment_type", payment_type);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // A parse failure returns null instead of throwing, so an unreadable body
                    // still reaches the main-thread step.
                    return JsonUtil.fromJson(content, RechargeLianLianInfoModel.class);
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
                    RechargeLianLianInfoModel model = (RechargeLianLianInfoModel) obj;
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // An invalid reply is reported with the app's serve_busy_text, not any
                    // server-supplied message.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

        });
    }
}
