package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.UploadImage;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UploadImageModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传图片
 * 
 */
public class UploadImageImpl implements UploadImage
{
	@Override
	public void uploadImage(final Context context, String imgData, String mimeType, final DataCallBack dataCallBack)
	{
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "w_upload_file");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("imgData", imgData);
		datas.put("mimeType", mimeType);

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
					return JsonUtil.fromJson(resultStr, UploadImageModel.class);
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
					UploadImageModel responseModel = (UploadImageModel) result;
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
