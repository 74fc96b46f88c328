/*
 * Asks the server to send a code for resetting the pay password. getCodeInfo builds a request with
 * the "j_send_reset_pay_pwd_code" action and the phone number, then hands it to the shared
 * InterfaceServer instance. The anonymous listener parses the reply body into a ResponseModel. It
 * then reports the outcome to dataCallBack through one onSuccess or onFailure call.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetPayPwdCode;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class GetPayPwdCodeImpl implements GetPayPwdCode {

	@Override
	public void getCodeInfo(Context context, String telephone,final DataCallBack dataCallBack) {
		// The map holds only the action name and the mobile number. No stored login name or token
		// is added, so this call needs no earlier login.
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("act", "j_send_reset_pay_pwd_code");
		parameterMap.put("mobile", telephone);
		RequestModel payPwdCodeRequestModel = new RequestModel(parameterMap);
		InterfaceServer.getInstance(context).requestInterface(payPwdCodeRequestModel, new ResponseListener() {
			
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
				// Only response_code 1 counts as success. Any other value, for example 0, passes
				// the server's show_err text to onFailure.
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
				// Any exception thrown while JsonUtil parses the body is dropped here, and the
				// method returns null.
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
