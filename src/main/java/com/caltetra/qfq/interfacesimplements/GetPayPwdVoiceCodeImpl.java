/*
 * Asks the server to deliver the pay-password reset code as a voice message instead of a text.
 * getPayPwdVoideCode sends the "j_send_reset_pay_pwd_code_voice" action with the phone number
 * through the shared InterfaceServer instance. The listener parses the reply into a ResponseModel
 * and then calls onSuccess or onFailure on dataCallBack.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetPayPwdVoiceCodeInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetPayPwdVoiceCodeImpl implements GetPayPwdVoiceCodeInter {

	@Override
	public void getPayPwdVoideCode(Context context, String telphone, final DataCallBack dataCallBack) {
		// Only the action and the telphone argument are sent; no stored login details are
		// included. The phone number goes under the "mobile" key, unchecked.
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("act", "j_send_reset_pay_pwd_code_voice");
		parameterMap.put("mobile", telphone);
		RequestModel requestModel =  new RequestModel(parameterMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object resultObject) {
				// An invalid result is reported to dataCallBack as a failure.
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
					return;
				}
				ResponseModel codeInfo = (ResponseModel) resultObject;
				int state = codeInfo.getResponse_code();
				// response_code 1 hands the whole model to onSuccess. Every other code, such as 0
				// or -1, sends show_err to onFailure.
				switch (state) {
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
			public Object onSuccessInRequestThread(int statusCode, String content) {
				// A parse failure is swallowed and becomes a null return value rather than an
				// exception.
				try {
					ResponseModel response = (ResponseModel) JsonUtil.fromJson(content, ResponseModel.class);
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
