/*
 * Loads the bank card data for a withdrawal. getBankCardInfo sends the "j_uc_carry_money" action
 * with the stored login name and token through InterfaceServer. The listener parses the reply into
 * a WithDrawBankCardListModel and passes either that model or its error text to dataCallBack.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetWithDrawBankCardInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.WithDrawBankCardListModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetWithDrawBankCardImpl implements GetWithDrawBankCardInfo{

	@Override
	public void getBankCardInfo(Context context,final DataCallBack dataCallBack) {
		// Apart from the context, the method takes no request data. Everything sent comes from the
		// action name and two PreferenceUtils entries, and a missing entry is sent as an empty
		// string.
		Map<String,String> map = new HashMap<String,String>();
		map.put("act", "j_uc_carry_money");
		map.put("email", PreferenceUtils.getString(context, 
				"user_name", ""));
		map.put("token", PreferenceUtils.getString(context, 
				"token", ""));
		RequestModel requestModel = new RequestModel(map);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object resultObject) {
				// An invalid result is reported to dataCallBack as a failure.
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
					return;
				}
				WithDrawBankCardListModel  response = (WithDrawBankCardListModel) resultObject;
				int code = response.getResponse_code();
				// response_code 1 passes the whole list model to onSuccess. Every other value, for
				// example 0, passes show_err to onFailure.
				switch (code) {
				case 1:
					dataCallBack.onSuccess(response);
					break;

				default:
					dataCallBack.onFailure(response.getShow_err());
					break;
				}
			}
			
			@Override
			public void onStartInMainThread(Object requestObject) {
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				// A body that cannot be parsed into WithDrawBankCardListModel gives null instead
				// of an exception.
				try {
					WithDrawBankCardListModel response = (WithDrawBankCardListModel) JsonUtil.fromJson(content, 
							WithDrawBankCardListModel.class);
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
