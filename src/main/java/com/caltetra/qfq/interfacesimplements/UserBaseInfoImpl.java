package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UserBaseInfo;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserBaseInfoModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户基本信息
 * 
 */
public class UserBaseInfoImpl implements UserBaseInfo
{
	@Override
	public void getUserBaseInfo(final Context context, int fee_rate, final DataCallBack dataCallBack)
	{
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "j_deal_setting");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("type", fee_rate);

		RequestModel build = new RequestModel(datas);
		InterfaceServer.getInstance(context).requestInterface(build, new ResponseListener()
		{
			@Override
			public void onStartInMainThread(Object requestParmeter) {}

			@Override
			public Object onSuccessInRequestThread(int action, String resultStr)
			{
				try
				{
					return JsonUtil.fromJson(resultStr, UserBaseInfoModel.class);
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
					UserBaseInfoModel responseModel = (UserBaseInfoModel) result;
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
			public void onFinishInMainThread(Object requestParmeter) {}
		});
	}
}
