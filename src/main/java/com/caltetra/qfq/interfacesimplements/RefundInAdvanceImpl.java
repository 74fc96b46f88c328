/*
 * Submits an early repayment of one loan. refundInAdvance sends act j_uc_do_inrepay_refund with
 * the stored user_name and token, the pay password as n_paypassword and the loan id as id. The
 * reply is parsed into a RefundNormalLyModel, the same model RefundNormallyImpl uses. On the main
 * thread, response_code 1 goes to onSuccess, any other code sends show_err to onFailure, and an
 * invalid bean sends serve_busy_text.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.RefundInAdvanceInter;
import com.caltetra.qfq.model.RefundNormalLyModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundInAdvanceImpl implements RefundInAdvanceInter {
    @Override
    public void refundInAdvance(Context context, String payPwd, int loanId, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_uc_do_inrepay_refund");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        // The pay password is placed in the map as given; no hashing or checking of it happens in
        // this method.
        map.put("n_paypassword", payPwd);
        // loanId is autoboxed, so the map holds an Integer here rather than a String.
        map.put("id", loanId);

        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, RefundNormalLyModel.class);
                } catch (Exception e) {
                    // This handler prints the parse stack trace before returning null, instead of
                    // swallowing the exception silently.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // No try block surrounds the cast below, so a bean of another class would throw
                // out of this handler instead of reaching onFailure.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    RefundNormalLyModel refundNormalLyModel = (RefundNormalLyModel) responseBean;

                    if (1 == refundNormalLyModel.getResponse_code()) {
                        dataCallBack.onSuccess(refundNormalLyModel);
                    } else {
                        dataCallBack.onFailure(refundNormalLyModel.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
