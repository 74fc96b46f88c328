/*
 * Queries a payment status for the stored user and hands the parsed AgainPayModel to a
 * DataCallBack. check sends the user name, token, user_id and a fixed type through
 * InterfaceServer. The request-thread callback parses the body and logs any failure. The
 * main-thread callback forwards a valid model according to its response_code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.interfaces.CheckPayedInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.AgainPayModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckPayedImpl implements CheckPayedInter {
	@Override
	public void check(Context context, final DataCallBack dataCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act", "user_payment_status");
		params.put("email",
				PreferenceUtils.getString(context, "user_name", ""));
		// type is fixed to the string "6"; callers cannot change it.
		params.put("type","6");
		params.put("token", PreferenceUtils.getString(context, "token", ""));
		// user_id is read from preferences like the credentials and is sent empty when it was
		// never stored.
		params.put("user_id", PreferenceUtils.getString(context, "user_id", ""));

		RequestModel requestModel = new RequestModel((Object) params);

		InterfaceServer.getInstance(context).requestInterface(requestModel,new ResponseListener() {
					@Override
					public Object onSuccessInRequestThread(int statusCode,String content) {
						try {
							return JsonUtil.fromJson(content,AgainPayModel.class);

						} catch (Exception e) {
							// Parse errors are logged under the class tag, and the method then
							// returns null.
							LogUtil.d("CheckPayedImpl", "请求出错"
											+ e.getMessage());
						}

						return null;
					}

					@Override
					public void onSuccessInMainThread(int statusCode,
							String content, Object object) {

						if (InterfaceServer.isResponseValid(object)) {
							// The try covers the cast and both callback calls, so an exception
							// thrown inside dataCallBack.onSuccess is also caught and turned into
							// onFailure("请求出错").
							try {
								AgainPayModel responseModel = (AgainPayModel) object;

								if (responseModel.getResponse_code() == 1) {
									dataCallBack.onSuccess(responseModel);
									
								} else {
									dataCallBack.onFailure(responseModel
											.getShow_err());
								}
							} catch (Exception e) {
								LogUtil.d("CheckPayedImpl", "请求出错"
										+ e.getMessage());
								dataCallBack.onFailure("请求出错");
							}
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
