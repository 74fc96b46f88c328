/*
 * Posts a recharge request to a caller-supplied URL and reports a FuiouRechargeModel or an error
 * text to a DataCallBack. recharge logs its inputs, builds a string map from the caller's
 * sor_code, amount and jump URL plus the stored user name and token, and sends it with
 * OkhttpServer. The listener forwards transport errors as they come. It parses successful bodies
 * before routing them by response_code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.FuiouRechargeInfo;
import com.caltetra.qfq.model.FuiouRechargeModel;
import com.caltetra.qfq.server.OkhttpResponsListener;
import com.caltetra.qfq.server.OkhttpServer;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouRechargeImpl implements FuiouRechargeInfo {
    /**
     * Log tag for the error-level trace written at the start of recharge.
     */
    private static final String TAG = "FuiouRechargeImpl";
    @Override
    public void recharge(Context context, String postUrl, String sor_code, String money, String jump_url, final DataCallBack callBack) {
        // The log line reads the stored user name on its own, apart from the parameter map, and
        // leaves out the token.
        LogUtil.e(TAG,"postUrl:"+postUrl+"\nsor_code:"+sor_code+"\nemail:"+PreferenceUtils.getString(context, "user_name", "")
                +"\nmoney:"+money+"\njump_url:"+jump_url);
        Map<String, String> params = new HashMap<String, String>();
        // Here sor_code comes from the caller, unlike the fixed value used for account opening.
        params.put("sor_code", sor_code);
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        params.put("money", money);//金额
        params.put("jump_url", jump_url);//H5充值回调URL
        OkhttpServer.getInstance(context).post(params, postUrl,
                new OkhttpResponsListener() {
                    @Override
                    public void onFailure(String e) {
                        callBack.onFailure(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        FuiouRechargeModel rechargeModel = null;
                        try {
                            // A parse exception is swallowed, which leaves rechargeModel null.
                            rechargeModel = (FuiouRechargeModel) JsonUtil.fromJson(
                                    result, FuiouRechargeModel.class);
                        } catch (Exception e) {
                        }
                        if (rechargeModel == null) {
                            callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                            // The early return keeps the response_code check below from
                            // dereferencing a null model.
                            return;
                        }
                        // response_code 1 passes the model to onSuccess; for example, a code of 0
                        // passes show_err to onFailure.
                        if (rechargeModel.getResponse_code() == 1) {
                            callBack.onSuccess(rechargeModel);
                        } else {
                            callBack.onFailure(rechargeModel.getShow_err());
                        }
                    }
                });
    }
}
