/*
 * Requests the home-screen account data for the stored user and reports the outcome through a
 * DataCallBack. getUserInfo builds a parameter map, wraps it in a RequestModel and passes it to
 * the InterfaceServer singleton. The listener it registers parses the body into a UserModel, then
 * picks success or failure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UserInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

//获取首页账户数据接口
public class UserInfoImpl implements UserInfo {
    @Override
    public void getUserInfo(final Context context, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_index");
        // Email and token come from preferences saved under "user_name" and "token". When nothing
        // is stored, such as before login, both fall back to empty strings and are still put into
        // the map.
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        LogUtil.e("VV", "email:" + PreferenceUtils.getString(context, "user_name", ""));
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String body) {
                try {
                    // A parse exception is printed, and the method then returns null instead of
                    // throwing.
                    return JsonUtil.fromJson(body, UserModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            public void onSuccessInMainThread(int statusCode, String body, Object model) {
                if (InterfaceServer.isResponseValid(model)) {
                    UserModel model1 = (UserModel) model;
                    // Only response_code 1 counts as success. Any other code reports a fixed
                    // Chinese message rather than the server's show_err text. A model rejected by
                    // isResponseValid reports the serve_busy_text resource.
                    if (model1.getResponse_code() == 1) {
                        callBack.onSuccess(model1);
                    } else
                        callBack.onFailure("请求失败");
                } else callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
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
