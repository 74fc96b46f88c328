/*
 * Requests a page of the bank list with page and page_size, alongside the stored user_name and
 * token. The reply is parsed into BankListModel. In onSuccessInMainThread, a response_code of 1
 * hands the model to onSuccess and other codes hand show_err to onFailure. An object rejected by
 * isResponseValid yields the busy string resource.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.BankListInfo;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.BankListModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BankListImpl implements BankListInfo {

    @Override
    public void getBankListInfo(final Context context, int page, int pageSize, final DataCallBack dataCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("act", "j_uc_get_banklist");
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        // page and page_size are put into the map unchecked, so zero or negative values are sent
        // as given.
        params.put("page",page);
        params.put("page_size",pageSize);
        RequestModel requestModel = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                // Any exception during parsing is swallowed and returns null, with no stack trace
                // printed here.
                try {
                    return JsonUtil.fromJson(responseString, BankListModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String responseString, Object obj) {
                // The check comes before the cast, so a null result from a failed parse never
                // reaches it.
                if (InterfaceServer.isResponseValid(obj)) {
                    BankListModel model = (BankListModel) obj;
                    // Only response_code 1 delivers the list; for example, a code of 0 sends
                    // show_err to onFailure instead.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // The generic busy string resource stands in for a server message when the
                    // object is invalid.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }
}
