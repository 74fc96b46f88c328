package com.caltetra.qfq.interfacesimplements;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelor.util.common.http.URLCoder;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UploadImageModel;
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
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImageImplNew
{
	private OkHttpClient	client	= new OkHttpClient();
	
	public void uploadImage(final Context context, String file_path, final int is_record, final DataCallBack callBack){

		client = new OkHttpClient.Builder().addInterceptor(new Interceptor()
		{
			@Override
			public Response intercept(Chain chain) throws IOException
			{
				Request request = chain.request();
				return chain.proceed(request);
			}
		}).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

		File sourceFile = new File(file_path);
		
		RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), sourceFile);

		
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "w_upload_file_new");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("pwd", PreferenceUtils.getString(context, "pwd", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("no_resize", String.valueOf(is_record));
		
		LogUtil.i("UploadImageImpl", "token-->" + (TextUtils.isEmpty(PreferenceUtils.getString(context, "token", "")) ? "empty" : "present"));
		
		final RequestModel requestModel = new RequestModel(datas);
		Map<String, String> parameters = InterfaceServer.getInstance(context).createPostParameters(requestModel);
		
		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		
		for(Map.Entry<String, String> entry: parameters.entrySet()){
			LogUtil.i("UploadImageImpl", "parameter: "+entry.getKey());
			if(entry.getKey().equals("requestData")){
				multipartBodyBuilder.addFormDataPart(entry.getKey(), URLCoder.decode(entry.getValue()));
			}else{
				multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
			}
			
		}
		
		// 上传文件
		RequestBody requestBody = multipartBodyBuilder.addFormDataPart("file", sourceFile.getName(), fileBody).build();
		
		final Request request = new Request.Builder().url(Const.SERVER_API_URL).header("User-Agent", System.getProperty("http.agent")).post(requestBody).build();

		client.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, final IOException e)
			{
				LogUtil.i("UploadImageImpl", "onFailure()-->IOException: " + e);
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
				LogUtil.i("UploadImageImpl", "onResponse()-->response: " + response);
				LogUtil.i("UploadImageImpl", "onResponse()-->bodyStr: " + bodyStr);
				((Activity) context).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try{
							if(responseStatus){
								String resultStr = InterfaceServer.getInstance(context).parseResult(requestModel, bodyStr);
								LogUtil.i("UploadImageImpl", "onResponse()-->resultStr: " + resultStr);
						
								final UploadImageModel result = (UploadImageModel) JsonUtil.fromJson(resultStr, UploadImageModel.class);
								
								if (InterfaceServer.isResponseValid(result)){
									if(result.getUser_login_status() == 0 && !TextUtils.isEmpty(PreferenceUtils.getString(context, "global_token", ""))){
										((Activity) context).runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												DialogUtil.startLoainExceptionActivity(context, "安全提示", result.getShow_err(), "退出", "找回密码");
											}
										});
							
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
