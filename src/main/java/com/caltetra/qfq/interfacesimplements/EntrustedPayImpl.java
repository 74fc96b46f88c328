/*
 * Requests the trustee payment data for one deal and passes the parsed EntrustedPayModel to a
 * DataCallBack. getEntrustedPay builds the map from stored credentials and deal_id, logs it
 * without the token, and sends it through InterfaceServer. Unlike the other request classes in
 * this package, the main-thread handler here does not read response_code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.EntrustedPayCallBack;
import com.caltetra.qfq.model.EntrustedPayModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**委托划扣实现类
 */
public class EntrustedPayImpl implements EntrustedPayCallBack {

	@Override
	public void getEntrustedPay(Context context, String deal_id,
			final DataCallBack dataCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "j_lzx_trustee_pay");
		params.put("email", PreferenceUtils.getString(context, "user_name", ""));
		params.put("token", PreferenceUtils.getString(context, "token", ""));
		params.put("deal_id",deal_id);
		// The log uses a copy, so the token stays in the request map but is kept out of the log
		// line.
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("token");
		LogUtils.i(""+logParams.toString());
		RequestModel requestModel = new RequestModel((Object) params);
		
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {

				try {
					return JsonUtil.fromJson(content,EntrustedPayModel.class);
				} catch (Exception e) {
					// A parse failure returns null directly from the catch block.
					return null;
				}
			}

			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object object) {
				// Any valid parsed model goes to onSuccess whatever its response_code, so a
				// server-side error code reaches the caller inside the model.
				if (InterfaceServer.isResponseValid(object)) {
					LogUtils.i("j_lzx_trustee_pay="+content);
					EntrustedPayModel entrustedPayModel = (EntrustedPayModel) object;
					dataCallBack.onSuccess(entrustedPayModel);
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
