/*
 * Sends a withdrawal request through OkhttpServer.post and turns the reply into a single
 * DataCallBack outcome. withDraw reads the saved user name and token from preferences, logs the
 * request fields with the token hidden, builds a flat form map and posts it to the url the caller
 * supplies. The response listener parses the body as FuiouRechargeModel and then calls either
 * onSuccess or onFailure on callBack.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.FuiouWithDrawInfo;
import com.caltetra.qfq.model.FuiouRechargeModel;
import com.caltetra.qfq.server.OkhttpResponsListener;
import com.caltetra.qfq.server.OkhttpServer;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouWithDrawImpl implements FuiouWithDrawInfo {
    private static final String TAG = "FuiouWithDrawImpl";

    @Override
    public void withDraw(final Context mContext, String url, String sor_code, String money, String bid, String jumpUrl, final DataCallBack callBack) {
        // The stored user name is what goes out under the email key; if nothing is stored, the
        // empty default is sent instead.
        String userName = PreferenceUtils.getString(mContext, "user_name", "");
        String postUrl = url;

        // the token is masked so it never reaches the log
        LogUtil.e(TAG, "postUrl:" + postUrl + "\n" +
                "sor_code:" + sor_code + "\n" +
                "email:" + userName + "\n" +
                "token:***" + "\n" +
                "money:" + money + "\n" +
        "jump_url:" + jumpUrl);

        // Keys are the field names sent in the post; sor_code, money, bid and jump_url are passed
        // through unchanged from the caller, while email and token come from preferences.
        Map<String, String> map = new HashMap<>();
        map.put("sor_code", sor_code);
        map.put("email", userName);
        map.put("token", PreferenceUtils.getString(mContext, "token", ""));
        map.put("money", money);
        map.put("bid", bid);
        map.put("jump_url", jumpUrl);

        OkhttpServer.getInstance(mContext).post(map, postUrl, new OkhttpResponsListener() {
            @Override
            public void onFailure(String message) {
                // Transport failures pass the listener's message straight through to the caller,
                // with no parsing.
                callBack.onFailure(message);
            }

            @Override
            public void onSuccess(String response) {
                FuiouRechargeModel fuiouRechargeModel = null;
                try {
                    // Parse exceptions are swallowed on purpose so that fuiouRechargeModel stays
                    // null and the check below turns it into a failure.
                    fuiouRechargeModel = (FuiouRechargeModel) JsonUtil.fromJson(response, FuiouRechargeModel.class);
                } catch (Exception e) {
                }
                // Only response_code 1 counts as success. Any other code passes the server's
                // show_err text to onFailure; a body that cannot be parsed reports the server as busy.
                if (fuiouRechargeModel == null) {
                    callBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                } else if(fuiouRechargeModel.getResponse_code() == 1) {
                    callBack.onSuccess(fuiouRechargeModel);
                } else {
                    callBack.onFailure(fuiouRechargeModel.getShow_err());
                }
            }
        });
    }
}
