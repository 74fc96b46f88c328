/*
 * Requests the borrowing conditions for the signed-in user and returns a LongExclusiveModel
 * through DataCallBack. getLongExclusiveInter sends act j_lzx_borrow_condition with the stored
 * email and token, logging those parameters with the token removed. The request step logs the raw
 * reply and parses it, and the main-thread step turns the result into exactly one call to
 * onSuccess or onFailure. The start and finish hooks are empty.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetLongExclusiveInter;
import com.caltetra.qfq.model.LongExclusiveModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetLongExlusiveImpl implements GetLongExclusiveInter {

    @Override
    public void getLongExclusiveInter(final Context context, final DataCallBack dataCallBack) {
        // Email and token are read from preferences at call time; the empty default is sent when
        // either is missing.
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_lzx_borrow_condition");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        RequestModel requestModel = new RequestModel((Object) map);
        // log the request parameters without the token
        Map<String, String> logMap = new HashMap<>(map);
        // Removing the token from the HashMap copy leaves map, which requestModel already wraps,
        // still holding it for the actual request.
        logMap.remove("token");
        LogUtils.i("GetLongExlusiveImpl="+logMap.toString());
        // The request goes through the InterfaceServer instance obtained for this context, with
        // the listener below handling every stage.
        InterfaceServer.getInstance(context)
                .requestInterface(requestModel,new ResponseListener() {
                    @Override
                    public Object onSuccessInRequestThread(int statusCode, String content) {
                        try {
                            // The raw body is logged before parsing, so it shows up in the log
                            // even when parsing then fails.
                            LogUtils.i("---!!--" + content);
                            return JsonUtil.fromJson(content, LongExclusiveModel.class);
                        } catch (Exception e) {
                            // A parse failure prints its trace and returns null, leaving the
                            // main-thread step to report it.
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
                        // An invalid response is reported through onFailure. Only code 1 counts
                        // as success, and other codes pass on show_err.
                        if(InterfaceServer.isResponseValid(obj)) {
                            LongExclusiveModel longExclusiveModel = (LongExclusiveModel)obj;
                            if(longExclusiveModel.getResponse_code() == 1) {
                                dataCallBack.onSuccess(longExclusiveModel);
                            } else {
                                dataCallBack.onFailure(longExclusiveModel.getShow_err());
                            }
                        } else {
                            // Replies failing the validity check produce the app's serve_busy_text
                            // instead of a server message.
                            dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                        }
                    }
                });
    }
}
