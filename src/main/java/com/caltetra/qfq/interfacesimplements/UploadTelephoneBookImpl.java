package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UploadTelephoneBookInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传手机通讯录到服务器
 * 
 */
public class UploadTelephoneBookImpl implements UploadTelephoneBookInter
{
	@Override
	public void uploadTelephoneBook(final Context context, String jsonData, final DataCallBack callBack)
	{
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "j_save_user_mobilebook");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("mobilebook_data", jsonData);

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
					callBack.onFailure("网络不稳定，请稍后再试");
				}
			}

			@Override
			public void onFinishInMainThread(Object requestParmeter)
			{

			}
		});
	}
}
