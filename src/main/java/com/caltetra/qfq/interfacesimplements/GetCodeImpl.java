/*
 * Asks the server to send a login code to a phone number and reports the result through
 * DataCallBack. getCode needs no stored credentials: its map holds only act j_send_login_code and
 * the mobile number. InterfaceServer runs the RequestModel, the listener parses the reply as
 * ResponseModel, and the main-thread step turns it into a call to onSuccess or onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetCodeInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetCodeImpl implements GetCodeInfo {

    @Override
    public void getCode(final Context mContext, String phoneNum, final DataCallBack dataCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_send_login_code");
        // phoneNum is sent exactly as given, with no trimming or format check in this method.
        map.put("mobile", phoneNum);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // A parse exception is caught here and null is returned instead of an
                    // exception escaping the request step.
                    return JsonUtil.fromJson(content, ResponseModel.class);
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
                    ResponseModel model = (ResponseModel) obj;
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // The text for an invalid reply comes from the app's string resources, not
                    // from the server.
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }

        });
    }
}
