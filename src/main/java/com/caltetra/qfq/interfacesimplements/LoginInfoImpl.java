/*
 * Logs in with a phone number and password. getLoginInfo sends the "j_mj_login" action with the
 * number, the password and the application's cid through InterfaceServer. The listener parses the
 * reply into a LoginInfoModel and passes it, or its error text, to dataCallBack. Nothing from the
 * reply is stored here; whatever the login returns reaches the caller only through onSuccess.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetLoginInfo;
import com.caltetra.qfq.model.LoginInfoModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class LoginInfoImpl implements GetLoginInfo{
	@Override
	public void getLoginInfo(Context context, String telephone, String password, final DataCallBack dataCallBack) {
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("act", "j_mj_login");
		// The telephone argument is sent under the "email" key. Other requests fill that key from
		// the stored "user_name" preference.
		bodyParams.put("email", telephone);
		// The cid is read from the WFQApplication singleton when this method is called, not when
		// the reply arrives.
		bodyParams.put("cid",WFQApplication.getInstance().getCid());
		bodyParams.put("pwd", password);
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
                        LoginInfoModel loginInfo = (LoginInfoModel) resultObject;
						int responseState = loginInfo.getResponse_code();
						// Code 1 passes the whole LoginInfoModel to onSuccess. Any other code,
						// such as 0 for a refused login, sends show_err to onFailure.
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
						// Parse errors are swallowed here, and null is returned instead of a
						// LoginInfoModel.
						try {
                            LoginInfoModel response = (LoginInfoModel) JsonUtil
									.fromJson(content,
                                            LoginInfoModel.class);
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
