/*
 * Sends the j_dragon_enjoys_access_conditions request with the stored user name and token, and
 * reports the parsed CheckDragonEnjoyModel to a DataCallBack. checkDragonEnjoy builds the
 * parameter map, logs a copy without the token, and hands a RequestModel to the shared
 * InterfaceServer. Parsing runs in the listener's request-thread callback. The main-thread
 * callback checks the result and picks onSuccess or onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.CheckDragonEnjoyInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.CheckDragonEnjoyModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckDragonEnjoyImpl implements CheckDragonEnjoyInter {

	@Override
	public void checkDragonEnjoy(Context context, final DataCallBack dataCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "j_dragon_enjoys_access_conditions");
		params.put("email", PreferenceUtils.getString(context, "user_name", ""));
		params.put("token", PreferenceUtils.getString(context, "token", ""));
		RequestModel requestModel = new RequestModel((Object) params);
		// The log copy is a separate HashMap, so removing the token here leaves the request
		// parameters intact; the logged map holds only act and email.
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("token");
		LogUtils.i("CheckProgressImpl请求参数=" + logParams.toString());
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				try {

					return JsonUtil.fromJson(content, CheckDragonEnjoyModel.class);
				} catch (Exception e) {
					// Parse failures are logged and fall through to return null.
					LogUtils.i("CheckProgressImpl parse error=" + e.toString());
				}

				return null;
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String content, Object object) {

				// The raw body is logged before validation, so it appears even when parsing
				// failed.
				LogUtils.i("CheckProgressImpl=" + content);
				if (InterfaceServer.isResponseValid(object)) {
					CheckDragonEnjoyModel responseModel = (CheckDragonEnjoyModel) object;
					// Only response_code 1 counts as success; other codes pass show_err to
					// onFailure.
					if (responseModel.getResponse_code() == 1) {
						dataCallBack.onSuccess(responseModel);
					} else {
						dataCallBack.onFailure(responseModel.getShow_err());
					}
				} else {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
				}
			}

			@Override
			public void onStartInMainThread(Object object) {

			}

			@Override
			public void onFinishInMainThread(Object object) {
			}
		});
	}

}
