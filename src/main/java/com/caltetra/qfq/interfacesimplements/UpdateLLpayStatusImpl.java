package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UpdateLLPayStatusInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateLLpayStatusImpl implements UpdateLLPayStatusInter
{

	@Override
	public void updateLLPayStatus(final Context context, int payment_notice_id, int payment_type, String paypassword, String bid, String ret_code, String ret_msg,
			String dt_order, String no_order, String oid_paybill, final DataCallBack dataCallBack)
	{
		Map<String, Object> datas = new HashMap<>();
		datas.put("act", "j_uc_save_incharge");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));

		datas.put("payment_notice_id", payment_notice_id);
		datas.put("payment_type", payment_type);
		datas.put("paypassword", paypassword);
		datas.put("bid", bid);
		datas.put("ret_code", ret_code);
		datas.put("ret_msg", ret_msg);
		datas.put("dt_order", dt_order);
		datas.put("no_order", no_order);
		datas.put("oid_paybill", oid_paybill);

		RequestModel build = new RequestModel(datas);
		InterfaceServer.getInstance(context).requestInterface(build, new ResponseListener()
		{
			@Override
			public void onStartInMainThread(Object requestParmeter)
			{

			}

			@Override
			public Object onSuccessInRequestThread(int action, String resultStr)
			{
				try
				{
					return JsonUtil.fromJson(resultStr, ResponseModel.class);
					
				}
				catch (Exception e)
				{
					return null;
				}
			}

			@Override
			public void onSuccessInMainThread(int action, String resultStr, Object result)
			{
				if (InterfaceServer.isResponseValid(result))
				{
					ResponseModel responseModel = (ResponseModel) result;
					if (responseModel.getResponse_code() == 1)
					{
						dataCallBack.onSuccess(responseModel);
					}
					else
					{
						dataCallBack.onFailure(responseModel.getShow_err());
					}
				}
				else
				{
					dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
				}
			}

			@Override
			public void onFinishInMainThread(Object requestParmeter)
			{

			}
		});
	}
}
