/*
 * Queries the progress of one deal. checkProgress sends the "j_deal_progress" action with the
 * stored login name and token and the deal id through InterfaceServer. The listener turns the
 * reply into a CheckProgressModel and reports it through dataCallBack. It also writes the request
 * parameters, without the token, and the raw reply to the log.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.CheckProgressInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.CheckProgressModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GragonCheckProgressImpl implements CheckProgressInter {
	
	@Override
	public void checkProgress(Context context, int dealId,final DataCallBack dataCallBack) {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("act", "j_deal_progress");
		parameterMap.put("email", PreferenceUtils.getString(context, 
				"user_name", ""));
		parameterMap.put("token", PreferenceUtils.getString(context, 
				"token", ""));
		// dealId is stored as an Integer, which is why this map is typed Object rather than
		// String.
		parameterMap.put("deal_id",dealId);
		RequestModel requestModel = new RequestModel(parameterMap);
		// keep the session token out of the log
		Map<String, Object> logMap = new HashMap<String, Object>(parameterMap);
		// logMap is a separate HashMap copy, so removing the token here leaves parameterMap, and
		// the request already built from it, unchanged. The login name is still logged.
		logMap.remove("token");
		LogUtils.i("CheckProgressImpl请求参数="+logMap.toString());
		InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
			
			@Override
			public void onSuccessInMainThread(int statusCode, String content, Object resultObject) {
				// The raw reply is logged before the validity check, so replies that are then
				// rejected still appear in the log.
				LogUtils.i("CheckProgressImpl="+content);
				if (!InterfaceServer.isResponseValid(resultObject)) {
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
					return;
				}
                CheckProgressModel checkProgressModel = (CheckProgressModel) resultObject;
				int responseState = checkProgressModel.getResponse_code();
				// response_code 1 passes the CheckProgressModel to onSuccess. Every other code,
				// for example 0, sends show_err to onFailure.
				switch (responseState) {
				case 1:
					dataCallBack.onSuccess(checkProgressModel);
					break;

				default:
					dataCallBack.onFailure(checkProgressModel.getShow_err());
					break;
				}
			}
			
			@Override
			public void onStartInMainThread(Object requestObject) {
				
			}
			
			@Override
			public Object onSuccessInRequestThread(int statusCode, String content) {
				// Any exception thrown by JsonUtil is ignored, and the method returns null.
				try {
                    CheckProgressModel response = (CheckProgressModel) JsonUtil
							.fromJson(content,
                                    CheckProgressModel.class);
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
