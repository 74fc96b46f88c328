/*
 * Requests a login URL from the server. getLoginUrl flattens its many String arguments into one
 * form map under act j_credit_rong360_crawler_mobile_getloginurl, together with the stored
 * user_name and token. The reply is parsed into a Rong360LoginModel in the request-thread step. On
 * the main thread, response_code 1 gives the model to onSuccess, another code gives show_err to
 * onFailure, and an invalid bean gives serve_busy_text. Every parameter is a String, so callers
 * must keep the exact argument order: swapping two arguments still compiles but sends values under
 * the wrong keys.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.Rong360LoginInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.Rong360LoginModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class Rong360LoginImpl implements Rong360LoginInter {

    @Override
    public void getLoginUrl(Context context, String loginType, String emerName,
                            String emerRelation, String emerPhone,
                            String emerName2, String emerRelation2,
                            String emerPhone2, String emerName3, String emerRelation3, String emerPhone3, String emerName4, String emerRelation4, String emerPhone4, String emerName5, String emerRelation5, String emerPhone5, String accountName, String accountPhone, String accountCompany, String accountBankName, String accountBankPhone, final DataCallBack callBack) {
        // HashMap accepts null values, so any argument left null is still put into the map under
        // its key.
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_credit_rong360_crawler_mobile_getloginurl");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));

        // loginType is sent under the key type.
        map.put("type",loginType);
        // Five emergency contacts follow as numbered triples of name, relation and phone. The
        // first contact's parameters (emerName, emerRelation, emerPhone) carry no suffix but are
        // sent with the suffix 1, while the other four use suffixes 2 to 5 on both sides.
        map.put("emergencyName1",emerName);
        map.put("emergencyRelation1",emerRelation);
        map.put("emergencyPhone1",emerPhone);

        map.put("emergencyName2",emerName2);
        map.put("emergencyRelation2",emerRelation2);
        map.put("emergencyPhone2",emerPhone2);

        map.put("emergencyName3",emerName3);
        map.put("emergencyRelation3",emerRelation3);
        map.put("emergencyPhone3",emerPhone3);

        map.put("emergencyName4",emerName4);
        map.put("emergencyRelation4",emerRelation4);
        map.put("emergencyPhone4",emerPhone4);

        map.put("emergencyName5",emerName5);
        map.put("emergencyRelation5",emerRelation5);
        map.put("emergencyPhone5",emerPhone5);

        // These keys follow argument position rather than parameter name: accountName becomes
        // account, accountPhone becomes homeAddr and accountCompany becomes companyAddr.
        map.put("account",accountName);
        map.put("homeAddr",accountPhone);
        map.put("companyAddr",accountCompany);

        // Likewise, accountBankName is sent as bankType and accountBankPhone as bankCard.
        map.put("bankType",accountBankName);
        map.put("bankCard",accountBankPhone);

        //再次封装Map
        RequestModel send = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(send, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, Rong360LoginModel.class);
                } catch (Exception e) {
                    // A parse failure returns null; the main-thread handler reports it through
                    // onFailure.
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // An invalid response is reported through onFailure.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    Rong360LoginModel rong360LoginBean = (Rong360LoginModel) responseBean;
                    // Only response_code 1 counts as success; for example, a code of 0 hands
                    // show_err to onFailure instead.
                    if (1 == rong360LoginBean.getResponse_code()) {
                        callBack.onSuccess(rong360LoginBean);
                    } else {
                        callBack.onFailure(rong360LoginBean.getShow_err());
                    }
                } else {
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {

            }
        });
    }
}
