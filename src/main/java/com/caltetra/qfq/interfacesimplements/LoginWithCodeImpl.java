/*
 * Logs in with a phone number and a received code. getLoginInfo sends the "j_mj_login_with_code"
 * action with the number, the code and the application's cid through InterfaceServer. The listener
 * parses the reply into a LoginWithCodeModel and hands it, or its error text, to dataCallBack.
 * This method keeps nothing from the reply itself.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.LoginWithCodeInfo;
import com.caltetra.qfq.model.LoginWithCodeModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class LoginWithCodeImpl implements LoginWithCodeInfo {

	@Override
	public void getLoginInfo(Context context, String telephone,
			String password, final DataCallBack dataCallBack) {
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("act", "j_mj_login_with_code");
		// This login sends the phone number under "mobile", where LoginInfoImpl sends it under
		// "email".
		bodyParams.put("mobile", telephone);
		bodyParams.put("cid", WFQApplication.getInstance().getCid());
		// The password argument is sent under the "mobile_code" key, so callers pass the code they
		// received here.
		bodyParams.put("mobile_code", password);
		RequestModel requestModel = new RequestModel(bodyParams);
		InterfaceServer.getInstance(context).requestInterface(requestModel,
				new ResponseListener() {

					@Override
					public void onSuccessInMainThread(int statusCode,
							String content, Object resultObject) {
						// An invalid result is reported to dataCallBack as a failure.
						if (!InterfaceServer.isResponseValid(resultObject)) {
							dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
							return;
						}
						LoginWithCodeModel loginInfo = (LoginWithCodeModel) resultObject;
						int responseState = loginInfo.getResponse_code();
						// Code 1 passes the LoginWithCodeModel to onSuccess. Any other value, for
						// example 0, passes show_err to onFailure.
						switch (responseState) {
						case 1:
							dataCallBack.onSuccess(loginInfo);
							break;
						default:
							dataCallBack.onFailure(loginInfo.getShow_err());
							break;
						}
					}

					@Override
					public void onStartInMainThread(Object requestObject) {

					}

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							String content) {
						// A body that fails to parse becomes a null return value, and the
						// exception is dropped.
						try {
							LoginWithCodeModel response = (LoginWithCodeModel) JsonUtil
									.fromJson(content,
											LoginWithCodeModel.class);
							return response;
						} catch (Exception e) {
						}
						return null;
					}

					@Override
					public void onFinishInMainThread(Object requestObject) {

					}
				});

	}

}
