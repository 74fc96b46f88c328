/*
 * Asks the server which bank and card type a card number belongs to. getBankCardType sends the
 * "l_uc_check_bankfromcard" action with the stored login name and token and the given card number.
 * The listener parses the reply into a BankCardTypeModel and reports it, or its error text,
 * through dataCallBack.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.GetBankCardTypeInfo;
import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GetbankCardTypeImpl implements GetBankCardTypeInfo{

	@Override
	public void getBankCardType(Context context, String bankcard,final DataCallBack dataCallBack) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("act", "l_uc_check_bankfromcard");
		map.put("email", PreferenceUtils.getString(context, 
				"user_name", ""));
		map.put("token", PreferenceUtils.getString(context, 
				"token", ""));
		// The card number is sent exactly as the caller gives it, under "bank_card", with no
		// formatting or length check here.
		map.put("bank_card", bankcard);
		RequestModel requestModel = new RequestModel(map);
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object resultObject) {
				// A result that isResponseValid rejects gets the app's serve_busy_text resource
				// rather than a server message. The method returns before any cast.
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
					return;
				}
				BankCardTypeModel  response = (BankCardTypeModel) resultObject;
				int code = response.getResponse_code();
				// Code 1 hands the BankCardTypeModel to onSuccess. Any other code, such as 0,
				// sends show_err to onFailure.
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
				// Parsing exceptions are dropped here, so a bad body is returned as null.
				try {
					BankCardTypeModel response = (BankCardTypeModel) JsonUtil.fromJson(content, 
							BankCardTypeModel.class);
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
