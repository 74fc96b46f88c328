/*
 * Fetches one page of the user's money log and reports it through DataCallBack. getFundList builds
 * a parameter map with an act value, the stored email and token and the paging numbers, wraps it
 * in a RequestModel and hands it to InterfaceServer. The listener parses the reply as
 * FundListModel in onSuccessInRequestThread, and onSuccessInMainThread sends it to onSuccess or
 * onFailure; the start and finish hooks do nothing.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.FundListInter;
import com.caltetra.qfq.model.FundListModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FundListImpl implements FundListInter{

    @Override
    public void getFundList(Context mContext, int page, int page_size, final DataCallBack dataCallBack) {
        Map<String, String> map = new HashMap<>();
        // act names the server action this request invokes; the remaining keys are its arguments.
        map.put("act", "j_uc_money_log");
        map.put("email", PreferenceUtils.getString(mContext, "user_name", ""));
        map.put("token", PreferenceUtils.getString(mContext, "token", ""));
        // Paging numbers are sent as decimal strings, so page 2 with page_size 10 goes out as "2"
        // and "10".
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(page_size));
        // log_type and log_t are fixed values sent on every call; callers of getFundList cannot
        // change them.
        map.put("log_type", "100");
        map.put("log_t", "0");

        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // A failed parse prints the stack trace and returns null instead of throwing
                    // out of the request step.
                    return JsonUtil.fromJson(content, FundListModel.class);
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
                // Casting null is legal in Java, so a reply that failed to parse reaches the
                // validity check below without an exception.
                final FundListModel fundListModel = (FundListModel)obj;
                // An invalid response is reported through onFailure.
                if(InterfaceServer.isResponseValid(obj)) {
                    if(fundListModel.getResponse_code() == 1) {
                        // Only response_code 1 counts as success; any other code forwards the
                        // server's show_err text.
                        dataCallBack.onSuccess(fundListModel);
                    } else {
                        dataCallBack.onFailure(fundListModel.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }
        });
    }
}
