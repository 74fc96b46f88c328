package com.caltetra.qfq.interfacesimplements;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelor.util.common.http.URLCoder;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.OCRIdcardModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 身份证照片识别（act w_ocr_idcard）：与 UploadImageImplNew 相同的 multipart 上传，
 * 成功时返回识别出的 OCRIdcardModel，失败时返回提示文字
 */
public class OCRIdcardImpl
{
	private OkHttpClient	client	= new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

	public void uploadImage(final Context context, String file_path, final DataCallBack callBack){

		File sourceFile = new File(file_path);

		RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), sourceFile);

		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "w_ocr_idcard");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));

		final RequestModel requestModel = new RequestModel(datas);
		Map<String, String> parameters = InterfaceServer.getInstance(context).createPostParameters(requestModel);

		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

		for(Map.Entry<String, String> entry: parameters.entrySet()){
			if(entry.getKey().equals("requestData")){
				multipartBodyBuilder.addFormDataPart(entry.getKey(), URLCoder.decode(entry.getValue()));
			}else{
				multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}

		// 上传身份证照片
		RequestBody requestBody = multipartBodyBuilder.addFormDataPart("file", sourceFile.getName(), fileBody).build();

		final Request request = new Request.Builder().url(Const.SERVER_API_URL).header("User-Agent", System.getProperty("http.agent")).post(requestBody).build();

		client.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, final IOException e)
			{
				LogUtil.i("OCRIdcardImpl", "onFailure()-->IOException: " + e);
				((Activity) context).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						callBack.onFailure("网络不稳定，请稍后再试");
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException
			{
				final String bodyStr = response.body().string();
				final boolean responseStatus = response.isSuccessful();
				LogUtil.i("OCRIdcardImpl", "onResponse()-->response: " + response);
				((Activity) context).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try{
							if(responseStatus){
								String resultStr = InterfaceServer.getInstance(context).parseResult(requestModel, bodyStr);
								final OCRIdcardModel result = (OCRIdcardModel) JsonUtil.fromJson(resultStr, OCRIdcardModel.class);

								if (InterfaceServer.isResponseValid(result)){
									if(result.getUser_login_status() == 0 && !TextUtils.isEmpty(PreferenceUtils.getString(context, "global_token", ""))){
										DialogUtil.startLoainExceptionActivity(context, "安全提示", result.getShow_err(), "退出", "找回密码");
									}else if (result.getResponse_code() == 1){
										callBack.onSuccess(result);
									} else{
										callBack.onFailure(result.getShow_err());
									}
								}else{
									callBack.onFailure("网络不稳定，请稍后再试");
								}
							}else{
								callBack.onFailure(response.toString());
							}
						}catch(Exception e){
							callBack.onFailure(e.toString());
						}
					}
				});
			}
		});
	}
}
