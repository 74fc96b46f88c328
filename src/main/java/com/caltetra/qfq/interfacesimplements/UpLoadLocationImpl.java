package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UpLoadLoacationInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传手机经纬度到服务器
 * 
 */
public class UpLoadLocationImpl implements UpLoadLoacationInter
{
	@Override
	public void upLoadLocationInfo(final Context context, double latitude, double longitude, String description, String city, final DataCallBack callBack)
	{
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "j_save_user_regioninfo");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("lat", latitude);
		datas.put("lon", longitude);
		datas.put("formattedAddress", description);
		datas.put("city", city);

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
						callBack.onSuccess(responseModel);
					}
					else
					{
						callBack.onFailure(responseModel.getShow_err());
					}
				}
				else
				{
					callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
				}
			}

			@Override
			public void onFinishInMainThread(Object requestParmeter)
			{

			}
		});
	}
}
