/*
 * Sends API requests on a fresh background thread and reports back to a ResponseListener on the
 * main thread. requestInterface checks connectivity, builds GET or POST parameters whose
 * requestData is the model's JSON encoded per its request data type, and hands the joined reply to
 * parseResult. parseResult reverses that encoding and, when the reply carries a new_key, stores it
 * in KeyHandler for the next request's encryption. The listener converts the text in the request
 * thread, then gets success and finish callbacks through one main-looper Handler, so their order
 * follows posting order.
 */
package com.caltetra.qfq.server;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.jaltelor.util.android.log.LogUtil;
import com.jaltelor.util.android.net.NetStatus;
import com.jaltelor.util.android.system.PackageUtil;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.constant.Const;
import com.jaltelor.util.common.http.HttpUtil;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterfaceServer {
	private static InterfaceServer instance;
	/**
	 * Bound to the main looper so every listener callback runs on the UI thread in the order it
	 * was posted.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static but assigned only in the constructor, so isResponseValid needs getInstance to have
	 * run first.
	 */
	private static LogUtil log;
	private NetStatus netStatus = null;
	private int versionCode = 0;
	private String versionName = "";
	/**
	 * Replaced by each getInstance caller's context even after the singleton exists; used for
	 * strings, toasts and the login dialog.
	 */
	private static Context applicationContext;

	private InterfaceServer(Context context) {
		log = LogUtil.getInstance(InterfaceServer.this.getClass());
		netStatus = NetStatus.getInstance(context.getApplicationContext());
		versionCode = PackageUtil.getVersionCode(context
				.getApplicationContext());
		versionName = PackageUtil
				.getVersion(context.getApplicationContext());
	}

	private static void postRunable(Runnable runnable) {
		handler.post(runnable);
	}

	public synchronized static InterfaceServer getInstance(Context context) {
		applicationContext = context;
		if (null == instance) {
			instance = new InterfaceServer(applicationContext);
		}
		return instance;
	}

	public void requestInterface(final RequestModel model, final String host,
			final ResponseListener responseListener) {

		new Thread() {
			public void run() {
				if (netStatus.isNetowrkAvaiable(300000L)) {
					String errorMsg = null;
					boolean finished = false;
					try {
						/* 模型不为空时才发起请求 */
						if (null != model) {
							String url = host;

							com.caltetra.qfq.utils.common.LogUtil.e("http", "请求地址:" + url);
							HttpUtil http = HttpUtil.getInstance();

							List<String> listResult = null;
							// Request method 0 sends GET with parameters in the query string and 1
							// sends a form POST. Any other value posts onFinishInMainThread(null)
							// and sets finished, so the finally block does not post a second
							// finish.
							switch (model.getmRequestMethod()) {
							case 0:
								listResult = http.doGet(url
										+ "?"
										+ createGetParameters(model)
												.toString(), 300000L,
										300000L);
								break;
							case 1:
								listResult = http
										.doPost(
												url,
												http.getDefaultRequestProperties(),
												createPostParameters(model),
												300000L,
												300000L);
								break;
							default:
								finished = true;
								postRunable(new Runnable() {
									@Override
									public void run() {
										responseListener
												.onFinishInMainThread(null);
									}
								});
								break;
							}
							StringBuffer sb = new StringBuffer();
							if (null != listResult) {
								for (String result : listResult) {
									sb.append(result);
								}
							}
							if (sb.toString().length() >= 0) {
								final String content = parseResult(model,
										sb.toString());
								// The listener parses the text off the UI thread; whatever it
								// returns is what the main-thread callback receives.
								final Object result = responseListener
										.onSuccessInRequestThread(0, content);

								postRunable(new Runnable() {
									@Override
									public void run() {
										ResponseModel model = (ResponseModel) result;
										if(null != model 
												&& model.getResponse_code() == 0){
											// With response_code 0, a login status of 0 while a
											// global_token is still stored opens the
											// account-exception dialog with show_err. show_err is
											// then overwritten before the listener sees the model.
											if(model.getUser_login_status() == 0
													&& !TextUtils.isEmpty(PreferenceUtils.getString(WFQApplication.mContext, "global_token", ""))){
												DialogUtil.startLoainExceptionActivity(applicationContext, 
														"安全提示", model.getShow_err(), "退出", "找回密码");
												model.setShow_err("账号异常");
												responseListener
												.onSuccessInMainThread(0, content, model);
											} else {
												responseListener
												.onSuccessInMainThread(0, content, result);
											}
											
										}else { 
											responseListener
											.onSuccessInMainThread(0, content, result);
										}
										
									}
								});
							}
						}
					} catch (Throwable e) {
						// Any failure, including an AES error rethrown by getStrParams, becomes
						// the network_busy text passed to onFinishInMainThread.
						errorMsg = applicationContext
										.getResources().getString(R.string.network_busy);
					} finally {
						if (!finished) {
							final String finishMsg = errorMsg;
							// Posted after the success runnable on the same Handler, so when both
							// are posted, finish runs second.
							postRunable(new Runnable() {
								@Override
								public void run() {
									responseListener.onFinishInMainThread(finishMsg);
								}
							});
						}
					}

				} else {
					// Without a network only a toast and onFinishInMainThread(null) happen; no
					// success callback fires.
					postRunable(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeText(applicationContext
									.getApplicationContext(), applicationContext
									.getResources().getString(
											R.string.check_network_text),
									Toast.LENGTH_SHORT).show();

							responseListener.onFinishInMainThread(null);
						}
					});
				}
			}
		}.start();

	}

	public void requestInterface(final RequestModel model,
			final ResponseListener responseListener) {
		requestInterface(model, Const.SERVER_API_URL, responseListener);
	}

	/**
	 * 创建GET请求的参数字符串
	 * 
	 * @param model
	 */
	public StringBuffer createGetParameters(final RequestModel model) {
		final String strParams = getStrParams(model);
		final int iType = model.getmRequestDataType();
		final int rType = model.getmResponseDataType();
		final int version = versionCode;
		StringBuffer paramStrBuffer = new StringBuffer()
				.append("i_type=" + iType)
				.append("&r_type=" + rType)
				.append("&mrt=" + "mrt")
				.append("&dev_type=" + "Android")
				.append("&version=" + version)
				.append("&version_name=" + versionName)
				.append("&sor_code=633000000")
				.append("&requestData=" + (iType == 0 ? Uri.encode(strParams) : strParams));
		return paramStrBuffer;
	}

	/**
	 * 创建POST请求的参数
	 * 
	 * @param model
	 */
	public Map<String, String> createPostParameters(final RequestModel model) {
		final String strParams = getStrParams(model);
		final int iType = model.getmRequestDataType();
		final int rType = model.getmResponseDataType();
		final int version = versionCode;
		Map<String, String> params = new HashMap<String, String>();
		params.put("i_type", String.valueOf(iType));
		params.put("r_type", String.valueOf(rType));
		params.put("mrt", "mrt");
		params.put("dev_type", "Android");
		params.put("version", String.valueOf(version));
		params.put("version_name", versionName);
		params.put("sor_code", "633000000");
		// Unlike the GET path, requestData is put here without URI encoding.
		params.put("requestData", strParams);
		return params;
	}

	private String getStrParams(final RequestModel model) {
		// Read before encoding, so an unset key is turned into the default key and the defaultKey
		// flag is updated as a side effect.
		String key = KeyHandler.getInstance().getKey();

		Object requestData = model.getmData();
		String json = JsonUtil.toJson(requestData);

		String strParams = "";
		// Type 0 sends Base64 of the UTF-8 JSON, type 4 sends it AES-encrypted with the current
		// key, and any other type sends plain JSON. Placing default before case 4 does not change
		// which case matches.
		switch (model.getmRequestDataType()) {
		case 0:
			try {
				byte[] result = Base64.encode(json.getBytes("UTF-8"),
						Base64.DEFAULT);
				String strRet = new String(result, "UTF-8");
				strParams = strRet;
			} catch (UnsupportedEncodingException e) {
				strParams = json;
			}
			break;
		default:
			strParams = json;
			break;
		case 4:
			try {
				strParams = CryptAES.AES_Encrypt(key, json);
			} catch (Exception e) {
				// An encryption failure is rethrown unchecked and ends up in requestInterface's
				// Throwable handler.
				throw new RuntimeException(e);
			}
			break;
		}

		return strParams;
	}

	public String parseResult(final RequestModel model, String orgStrResult) {
		// Read before the new_key check below, so a reply that rotates the key is itself decrypted
		// with the previous key.
		String key = KeyHandler.getInstance().getKey();
		String strResult = orgStrResult;
		// Decoding follows the request data type, not the response type, mirroring getStrParams;
		// an AES decryption failure keeps the raw reply.
		switch (model.getmRequestDataType()) {
		case 0:
			try {
				byte[] result = Base64.decode(orgStrResult.getBytes("UTF-8"),
						Base64.DEFAULT);
				String strRet = new String(result, "UTF-8");
				strResult = strRet;
			} catch (UnsupportedEncodingException e) {
				strResult = orgStrResult;
			}
			break;
		default:
			strResult = orgStrResult;
			break;
		case 4:
			try {
				strResult = CryptAES.AES_Decrypt(key, orgStrResult);
			} catch (Exception e) {
				strResult = orgStrResult;
			}
			break;
		}

		try {
			ResponseModel responseModel = (ResponseModel) JsonUtil.fromJson(
					strResult, ResponseModel.class);
			// A non-empty new_key replaces the shared key and clears the default flag, so the next
			// type 4 request encrypts with it; parse errors are ignored and the text is returned
			// anyway.
			if (!"".equals(responseModel.getNew_key())) {
				KeyHandler.getInstance().setKey(responseModel.getNew_key());
				KeyHandler.getInstance().setDefaultKey(false);
			}
		} catch (Exception e) {
		}
		com.caltetra.qfq.utils.common.LogUtil.v("LOG_HTTP_RESPONSE", "返回结果:\n" + strResult);
		return strResult;
	}

	/**
	 * Returns false only for null or a non-ResponseModel; any ResponseModel passes, with a
	 * non-blank show_err shown through the logger first.
	 */
	public static boolean isResponseValid(Object obj) {
		if (null == obj || !(obj instanceof ResponseModel)) {
			
			LogUtils.i("isResponseValid============" + JsonUtil.toJson(obj));
			
			log.show("服务器忙，请稍后再试...");
			return false;
		}
		ResponseModel rm = (ResponseModel) obj;
		if (null != rm.getShow_err() && !"".equals(rm.getShow_err().trim())) {
			log.show(rm.getShow_err());
		}
		return true;
	}
}
