/*
 * Submits a regular repayment for a loan. refundNormally sends act j_uc_do_quick_refund with the
 * stored credentials, the pay password, the loan id and an ids string passed through unchanged.
 * The reply is parsed into a RefundNormalLyModel. On the main thread, a valid bean with
 * response_code 1 goes to onSuccess and any other code sends show_err to onFailure. Unlike the
 * other classes here, the serve_busy_text failure is chosen only when the bean is null.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.RefundNormallyInter;
import com.caltetra.qfq.model.RefundNormalLyModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundNormallyImpl implements RefundNormallyInter {
    @Override
    public void refundNormally(Context context, String payPwd, int loanId, String ids, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_uc_do_quick_refund");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("n_paypassword", payPwd);
        map.put("id", loanId);
        // ids is forwarded as the caller formats it; this method neither splits nor validates it.
        map.put("ids", ids);

        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, RefundNormalLyModel.class);
                } catch (Exception e) {
                    // A parse failure returns null. No stack trace is printed; the main-thread
                    // handler reports it through onFailure.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // The model is the same class the early-repayment request uses, so both calls hand
                // callers a RefundNormalLyModel.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    RefundNormalLyModel refundNormalLyModel = (RefundNormalLyModel) responseBean;

                    if (1 == refundNormalLyModel.getResponse_code()) {
                        dataCallBack.onSuccess(refundNormalLyModel);
                    } else {
                        dataCallBack.onFailure(refundNormalLyModel.getShow_err());
                    }
                } else if (responseBean == null) {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
