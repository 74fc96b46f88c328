/*
 * Fetches the fee information for one loan type and returns a LoanFeeModel through DataCallBack.
 * getLoanFee sends act j_deal_loan_type_info with the stored email and token and the caller's
 * loan_type_id, wrapped in a RequestModel for InterfaceServer. The listener parses the reply as
 * LoanFeeModel and, once it passes isResponseValid, logs the raw body and reports success only for
 * response_code 1.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetLoanFeeInter;
import com.caltetra.qfq.model.LoanFeeModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetLoanFeeImpl implements GetLoanFeeInter {

    @Override
    public void getLoanFee(final Context context, int loan_type_id, final DataCallBack callBack) {
        // Object values let loan_type_id be stored as an int beside the String credentials.
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_deal_loan_type_info");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("loan_type_id", loan_type_id);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel,new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // A parse failure prints its stack trace and returns null rather than
                    // throwing.
                    return JsonUtil.fromJson(content, LoanFeeModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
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
                if(InterfaceServer.isResponseValid(obj)) {
                    // The raw reply body is logged only for replies that pass the validity check,
                    // before the response code is examined.
                    LogUtils.i("GetLoanFeeImpl====" + content);
                    LoanFeeModel loanFeeModel = (LoanFeeModel)obj;
                    if(loanFeeModel.getResponse_code() == 1) {
                        callBack.onSuccess(loanFeeModel);
                    } else {
                        // Any code other than 1 hands the server's show_err text to the caller.
                        callBack.onFailure(loanFeeModel.getShow_err());
                    }
                } else {
                    // An invalid reply falls back to the generic serve_busy_text from the app
                    // resources.
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }
        });
    }
}
