/*
 * Asks the server whether the given Android version needs an update and reports the answer through
 * a DataCallBack. checkUpdate sends the action, a fixed "android" device type and the version
 * string. The listener parses the reply into a VersionUpdateModel and routes it by response code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.VersionUpdateInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.VersionUpdateModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdateImpl implements VersionUpdateInter {
    @Override
    public void checkUpdate(Context context, String version, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_lfq_version");
        // Unlike the account requests, no email or token is sent, so the check depends only on
        // device type and version.
        map.put("dev_type", "android");
        map.put("version", version);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {
                try {
                    // A body that fails to parse is printed and returned as null.
                    return JsonUtil.fromJson(body, VersionUpdateModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)) {
                    VersionUpdateModel model1 = (VersionUpdateModel) model;
                    // Response code 1 delivers the model to onSuccess, and other codes pass
                    // show_err to onFailure. A model rejected by isResponseValid yields the
                    // serve_busy_text resource.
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
