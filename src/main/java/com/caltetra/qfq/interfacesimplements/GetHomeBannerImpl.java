/*
 * Loads the home-screen banner data and delivers a HomeBannerModel through DataCallBack. The
 * request carries only act j_mj_index_banner, with no email or token, so it does not depend on any
 * stored login. InterfaceServer runs it, the listener parses the reply as HomeBannerModel, and the
 * main-thread step either passes the model on or reports a failure message.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetHomeBannerInter;
import com.caltetra.qfq.model.HomeBannerModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GetHomeBannerImpl implements GetHomeBannerInter {

    @Override
    public void getBannerInfo(final Context mContext, final DataCallBack dataCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("act", "j_mj_index_banner");
        // RequestModel receives the map as a plain Object; the map is not touched again after this
        // line.
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(mContext).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    // Any parse exception gives null, so the request step never throws.
                    return JsonUtil.fromJson(content, HomeBannerModel.class);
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
                if (InterfaceServer.isResponseValid(obj)) {
                    final HomeBannerModel model = (HomeBannerModel) obj;
                    if (model.getResponse_code() == 1) {
                        // On success the raw body and the model's string form are logged under the
                        // tag BaseActivity just before the callback.
                        LogUtil.i("BaseActivity", content + "!!!====!!!" + obj.toString());
                        dataCallBack.onSuccess(model);
                    } else {
                        // Codes other than 1 forward the server's show_err text to onFailure.
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(mContext.getResources().getString(R.string.serve_busy_text));
                }
            }

        });
    }
}
