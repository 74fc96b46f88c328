/*
 * Fetches the management fee detail for a phone number, a repayment term and a loan type.
 * getManageFeeDetailList sends the "dd_manage_fee_detail" action with those three values through
 * InterfaceServer. The listener parses the reply into a ManageFeeDetailModel and reports it, or
 * its error text, through dataCallBack.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.ManageFeeDetailListInter;
import com.caltetra.qfq.model.ManageFeeDetailModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ManageFeeDetailListImpl implements ManageFeeDetailListInter{

	@Override
	public void getManageFeeDetailList(Context ctx, String phone,int repaytime,int deal_loan_type_id, final DataCallBack dataCallBack) {
		// Unlike most of these requests, no stored login name or token is added. The phone number
		// comes from the caller.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("act", "dd_manage_fee_detail");
		map.put("mobile", phone);
		// repaytime and deal_loan_type_id go in as Integer objects, which is why the map values
		// are typed Object.
		map.put("repay_time", repaytime);
		map.put("deal_loan_type_id", deal_loan_type_id);
		RequestModel requestModel = new RequestModel(map);
		InterfaceServer.getInstance(ctx).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content,
					Object resultObject) {
				// When isResponseValid rejects the result, the serve_busy_text string is read
				// through ctx and sent to onFailure.
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(ctx.getResources().getString(R.string.serve_busy_text));
					return;
				}
                ManageFeeDetailModel detailModel = (ManageFeeDetailModel) resultObject;
                int code = detailModel.getResponse_code();
                // Code 1 passes the detail model to onSuccess. Any other code, such as 0, sends
                // show_err to onFailure.
                switch (code) {
				case 1:
					dataCallBack.onSuccess(detailModel);
					break;

				default:
					dataCallBack.onFailure(detailModel.getShow_err());
					break;
				}
			}
			
			@Override
			public void onStartInMainThread(Object requestObject) {
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				// Parsing exceptions are ignored here, and null is returned in place of a model.
				try {
                    ManageFeeDetailModel response = (ManageFeeDetailModel) JsonUtil.fromJson(content,
                            ManageFeeDetailModel.class);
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
