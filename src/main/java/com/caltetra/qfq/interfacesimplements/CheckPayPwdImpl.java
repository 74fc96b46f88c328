/*
 * Sends a payment password, together with the stored user name and token, to the server and
 * reports the outcome to a DataCallBack. checkPayPwdInfo puts n_paypassword into the request map
 * and sends it through InterfaceServer. The listener parses the reply into a ResponseModel on the
 * request thread, and the main-thread callback chooses between onSuccess and onFailure.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.CheckPayPwdInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckPayPwdImpl implements CheckPayPwdInter {

	@Override
	public void checkPayPwdInfo(Context context, String n_paypassword, final DataCallBack dataCallBack) {
		// 验证支付密码是否正确
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "j_uc_check_pay_pwd");
		params.put("email", PreferenceUtils.getString(context, "user_name", ""));
		params.put("token", PreferenceUtils.getString(context, "token", ""));
		params.put("n_paypassword", n_paypassword);
		RequestModel requestModel = new RequestModel((Object) params);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {

			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				try {
					// A body that fails to parse yields null rather than an exception.
					return JsonUtil.fromJson(content, ResponseModel.class);
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String content, Object object) {
				if (InterfaceServer.isResponseValid(object)) {
					ResponseModel responseModel = (ResponseModel) object;
					// response_code 1 leads to onSuccess; for example, a code of 0 sends show_err
					// to onFailure.
					if (responseModel.getResponse_code() == 1) {
						dataCallBack.onSuccess(responseModel);
					} else {
						dataCallBack.onFailure(responseModel.getShow_err());
					}
				} else {
					// When the parsed object is not valid, the caller receives the busy text from
					// resources.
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
