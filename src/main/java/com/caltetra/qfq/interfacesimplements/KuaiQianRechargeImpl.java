/*
 * Submits a recharge payment. kuaiQianRechanrge sends the "j_uc_save_incharge" action with the
 * stored login name and token and seven caller values: notice id, payment type, pay password, bid,
 * the e_token and e_pid pair, and the verify code. InterfaceServer carries the request. The
 * listener parses the reply into a ResponseModel and passes either the model or its error text to
 * dataCallBack. The method makes no check on the values itself, so each one is forwarded as given.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetKuaiQianRechargeInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class KuaiQianRechargeImpl  implements GetKuaiQianRechargeInter{
	@Override
	public void kuaiQianRechanrge(Context context, String payment_notice_id,String payment_type ,
			String paypassword,String bid,String e_token,String e_pid,String verify_code,final DataCallBack dataCallBack) {
		
		
		// Each caller argument goes in under a key that matches its parameter name, with no
		// conversion. A null argument is stored as a null map value, because HashMap accepts null.
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("act", "j_uc_save_incharge");
		parameterMap.put("email", PreferenceUtils.getString(context, 
				"user_name", ""));
		parameterMap.put("token", PreferenceUtils.getString(context, 
				"token", ""));
		parameterMap.put("payment_notice_id", payment_notice_id);
		parameterMap.put("payment_type", payment_type);
		parameterMap.put("paypassword", paypassword);
		parameterMap.put("bid", bid);
		parameterMap.put("e_token", e_token);
		parameterMap.put("e_pid", e_pid);
		parameterMap.put("verify_code", verify_code);
		RequestModel requestModel = new RequestModel(parameterMap);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object resultObject) {
				// An invalid result is reported to dataCallBack as a failure.
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
					return;
				}
                ResponseModel rechangeResultModel = (ResponseModel) resultObject;
				int code = rechangeResultModel.getResponse_code();
				// Only code 1 counts as a successful recharge and reaches onSuccess. Any other
				// value, for example 0, passes show_err to onFailure.
				switch (code) {
				case 1:
					dataCallBack.onSuccess(rechangeResultModel);
					break;

				default:
					dataCallBack.onFailure(rechangeResultModel.getShow_err());
					break;
				}
			}
			
			@Override
			public void onStartInMainThread(Object requestObject) {
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				// A body that fails to parse is turned into a null return value, and the exception
				// is dropped.
				try {
					ResponseModel response= (ResponseModel) JsonUtil.fromJson(content, 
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
