/*
 * Asks the server to deliver a login code as a voice message. getCode sends the
 * "j_send_login_code_voice" action with the phone number through InterfaceServer. The listener
 * parses the reply into a ResponseModel and reports through dataCallBack. It implements
 * GetCodeInfo, like GetRegisterCodeImpl, and differs from it only in the action name.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetCodeInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class LoginVoiceCodeImpl implements GetCodeInfo {

	@Override
	public void getCode(Context context, String telephone,final DataCallBack dataCallBack) {
		// Only the action and the "mobile" number are sent. No stored login name or token is
		// included, since this code comes before any login.
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("act", "j_send_login_code_voice");
		bodyParams.put("mobile", telephone);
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
                        ResponseModel codeInfo = (ResponseModel) resultObject;
						int responseState = codeInfo.getResponse_code();
						// response_code 1 passes the model to onSuccess. Every other value, for
						// example 0, sends the server's show_err text to onFailure.
						switch (responseState) {
						case 1:
							dataCallBack.onSuccess(codeInfo);
							break;
						default:
			                 dataCallBack.onFailure(codeInfo.getShow_err());
							break;
						}
					}

					@Override
					public void onStartInMainThread(Object requestObject) {

					}

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							String content) {
						// Any exception during parsing is dropped, and null is returned.
						try {
                            ResponseModel response = (ResponseModel) JsonUtil
									.fromJson(content,
                                            ResponseModel.class);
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
