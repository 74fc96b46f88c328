/*
 * Sets the user's payment password, using a mobile verification code, and reports the result
 * through a DataCallBack. savePayPwdInfo sends the mobile number, the code and both password
 * entries with the stored email and token through InterfaceServer. The listener reads the reply as
 * a SavePayPwdModel on the request thread and then picks the callback on the main thread.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SavePayPwdInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.SavePayPwdModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存支付密码
 */
public class SavePayPwdImpl implements SavePayPwdInter {
    @Override
    public void savePayPwdInfo(Context context, String mobile, String mobile_code, String pay_pwd, String pay_pwd_conf, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The four caller values are sent as received; this code does not compare pay_pwd with
        // pay_pwd_conf, and the two go out under the n_paypassword and n_paypassword_confirm keys.
        map.put("act", "j_uc_save_pay_pwd");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("mobile", mobile);
        map.put("mobile_code", mobile_code);
        map.put("n_paypassword", pay_pwd);
        map.put("n_paypassword_confirm", pay_pwd_conf);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object object) {

            }

            @Override
            public Object onSuccessInRequestThread(int code, String json) {
                //注意这个方法是在请求网络的子线程执行，不能执行耗时和Ui操作
                try {
                    // The reply is read into a SavePayPwdModel; a parse exception is dropped and
                    // null is returned.
                    SavePayPwdModel r = JsonUtil.fromJson(json, SavePayPwdModel.class);
                    return r;
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int code, String url, Object object) {
                //注意这个方法是在Ui线程里面执行，可以执行Ui操作
                if (InterfaceServer.isResponseValid(object)) {
                    //执行回调
                    SavePayPwdModel r = (SavePayPwdModel) object;
                    // Code 1 is the only value treated as success; every other code forwards
                    // show_err.
                    if (r.getResponse_code() == 1) {
                        dataCallBack.onSuccess(r);
                    } else {
                        dataCallBack.onFailure(r.getShow_err());
                    }
                } else {
                    // Objects rejected by isResponseValid are reported with the serve_busy_text
                    // string resource.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object object) {

            }
        });
    }
}
