/*
 * Fetches a quota amount for one loan type. getQuotaMoney builds a request from the "j_lzx_quota"
 * action, the stored login name and token, and the caller's deal_loan_type_id. It sends the
 * request through InterfaceServer and turns the parsed QuotaMoneyModel into a dataCallBack result.
 * Unlike the similar request classes, its listener logs the raw reply and the outcome under the
 * "BaseActivity" tag.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetQuotaMoneyCallBack;
import com.caltetra.qfq.model.QuotaMoneyModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetQuotaMoneyImpl implements GetQuotaMoneyCallBack{

	@Override
	public void getQuotaMoney(Context context,int deal_loan_type_id,final DataCallBack dataCallBack) {
		// The values are typed Object so that the int deal_loan_type_id can go in as an Integer
		// without first being turned into text.
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		bodyParams.put("act", "j_lzx_quota");
		// The login name and token are read from PreferenceUtils. If either key is missing, an
		// empty string is sent in its place.
		bodyParams.put("email", PreferenceUtils.getString(context, 
				"user_name", ""));
		bodyParams.put("token", PreferenceUtils.getString(context, 
				"token", ""));
		bodyParams.put("deal_loan_type_id",deal_loan_type_id);
		RequestModel requestModel = new RequestModel(bodyParams);
		InterfaceServer.getInstance(context).requestInterface(
				requestModel, new ResponseListener() {

					@Override
					public void onSuccessInMainThread(int statusCode,
							String content, Object resultObject) {
						// A result that isResponseValid rejects is reported with the
						// serve_busy_text resource. The method returns before resultObject is
						// logged or cast.
						if (!InterfaceServer
								.isResponseValid(resultObject)) {
							dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
							return;
						}
						LogUtil.i("BaseActivity", content+"----"+resultObject.toString());
						QuotaMoneyModel quotaMoneyModel =  (QuotaMoneyModel) resultObject;
						int state = quotaMoneyModel.getResponse_code();

						// response_code 1 logs "success" and passes the model to onSuccess. Any
						// other code logs "fail" and passes show_err to onFailure.
						switch (state) {
						case 1:
							LogUtil.i("BaseActivity", "success");
                            dataCallBack.onSuccess(quotaMoneyModel);
							break;
						default:
							LogUtil.i("BaseActivity", "fail");
                            dataCallBack.onFailure(quotaMoneyModel.getShow_err());
							break;
						}
					}

					@Override
					public void onStartInMainThread(Object requestObject) {
						
					}

					@Override
					public Object onSuccessInRequestThread(int statusCode,
							String content) {
						try {
							QuotaMoneyModel response = (QuotaMoneyModel) JsonUtil
									.fromJson(content,
                                            QuotaMoneyModel.class);
							return response;
						} catch (Exception e) {
						    // On a parse failure the stack trace is printed, and the method falls
						    // through to return null.
						    e.printStackTrace();
						}
						return null;
					}

					@Override
					public void onFinishInMainThread(Object requestObject) {
					}
				});
	}

}
