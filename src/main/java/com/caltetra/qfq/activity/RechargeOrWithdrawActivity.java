/*
 * Hosts a WebView that submits a recharge or withdrawal request and turns the page's reply into a
 * result screen. onCreate builds the views, and initWebView configures the WebView and its
 * clients, then calls initData. initData reads the intent extras and stored credentials and loads
 * the HTML built by WebViewLoadJsServer.requestStr. Pages report back in two ways: through
 * JavaScript calls into JsInterface, which show an error or reload returned markup, and through a
 * page title carrying JSON. The chrome client parses that title, opens RechargeFinishActivity and
 * closes this screen, passing along the dealType that initData stored.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.RechargeFinishModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.WebViewLoadJsServer;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值提现
 */
public class RechargeOrWithdrawActivity extends BaseActivity {

	private static final String TAG = "FuiouRechargeWebViewAct";
	private WebView webView;
	private TextView error_info;
	private ProgressBar progressBar;
	private String money;
	/**
	 * Lets the progress bar be shown on the first page start only. It is cleared only when the bar
	 * exists, so later loads such as the loadUrl reload start without showing it.
	 */
	private boolean isFirst = true;
	/**
	 * 0 means recharge and any other value means withdrawal. It is passed unchanged to the result
	 * screen.
	 */
	private int dealType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_recharge_or_withdraw);
		baseInitView();
		// initWebView ends by calling initData, so the WebView is fully configured before the
		// first request is loaded.
		this.initWebView();
	}

	private void initWebView() {
		this.setBackClick();
		webView = (WebView) this.findViewById(R.id.webview);
		error_info = (TextView) this.findViewById(R.id.error_info);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			// 设置支持Javascript
			webSettings.setJavaScriptEnabled(true);
			// 添加js调用Android接口
			webView.addJavascriptInterface(new JsInterface(), "mJsInterface");
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
			// 支持自动打开窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 设置不适用缓存，只从网络获取数据
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 不支持文件读取
			webSettings.setAllowFileAccess(false);
			// 支持屏幕缩放
			webSettings.setSupportZoom(true);
			// 不缓存表单数据
			webSettings.setSaveFormData(false);
			// 关闭缩放工具栏
			webSettings.setBuiltInZoomControls(false);

			webSettings.setAppCacheEnabled(false);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			String mUA = webSettings.getUserAgentString();
			// Every request carries the default user agent with ";_from_app" appended.
			webSettings.setUserAgentString(mUA + ";_from_app");
		}

		// 设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// onPageFinished hides the bar after every page, not only the first.
				if (isFirst) {
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
						isFirst = false;
					}
				}
				LogUtil.e(TAG, "url:" + url);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// The error text is shown on any load error and is never hidden again by this
				// client.
				error_info.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果不需要其他对点击链接事件的处理返回false，否则返回true
				return false;
			}
		});
		// 设置WebChromeClient类
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A title counts as a result only when it contains both "jump_url" and "act". For
				// example, {"act":"quick_recharge","jump_url":"...","response_code":1} sends the
				// broadcast and then opens the recharge result. A null model or a parse exception
				// opens the result screen with dealType -1.
				try {
					// 富友返回到结果(标题是json,只显示富友数据)
					if (!TextUtils.isEmpty(title) && title.contains("jump_url") && title.contains("act")) {
						RechargeFinishModel finishModel = JsonUtil.fromJson(title, RechargeFinishModel.class);
						if (finishModel != null) {

							// response_code 1 sends the home broadcast whatever the act is.
							if(finishModel.getResponse_code() == 1) sendBroadcast();

							// Any act other than these two opens nothing and leaves this screen
							// open.
							if (!TextUtils.isEmpty(finishModel.getAct())&& finishModel.getAct().equals("quick_recharge")) {
								// 充值结果
								startFinishActivity(finishModel, getResources().getString(R.string.recharge_title), dealType);
							} else if (!TextUtils.isEmpty(finishModel.getAct())&& finishModel.getAct().equals("draw_cash")) {
								// 提现结果
								startFinishActivity(finishModel, getResources().getString(R.string.withdraw_title), dealType);
							}
						} else {
							startFinishActivity(null, "未知错误", -1);
						}
					}
				} catch (Exception e) {
					startFinishActivity(null, "未知错误", -1);
				}

			}
		});

		initData();
	}

	/**
	 * 初始化选择的是充值还是提现
	 */
	private void initData() {
		try {
			money = this.getIntent().getStringExtra("money");
			// A missing extra defaults to 0, so it is treated as a recharge.
			dealType = this.getIntent().getIntExtra("deal_type", 0);
			String title = this.getIntent().getStringExtra("title");
			// The stored user_name is sent in the email field. Both values fall back to an empty
			// string when nothing is stored.
			String email = PreferenceUtils.getString(this, "user_name", "");
			String token = PreferenceUtils.getString(this, "token", "");
			this.setTitleText(title);

			if (dealType == 0) {
				// 充值
				Map<String, String> data = new HashMap<>();
				data.put("sor_code", "633000000");//来源
				data.put("email", email);
				data.put("token", token);
				data.put("money", money);
				// The generated HTML is loaded with Const.ZHIMA_SERVER_API_URL_PEIZHI as its base
				// URL, so relative links and scripts in it resolve against that address.
				webView.loadDataWithBaseURL(Const.ZHIMA_SERVER_API_URL_PEIZHI, WebViewLoadJsServer.requestStr(Const.FUIOU_RECHARGE_URL, data), "text/html", "utf-8", null);
			} else {
				// 提现
				String bid = this.getIntent().getStringExtra("bid");
				Map<String, String> data = new HashMap<>();
				data.put("sor_code", "633000000");//来源
				data.put("email", email);
				data.put("token", token);
				data.put("money", money);
				// A withdrawal also sends bid, which is null when the intent has no such extra.
				data.put("bid", bid);
				webView.loadDataWithBaseURL(Const.ZHIMA_SERVER_API_URL_PEIZHI, WebViewLoadJsServer.requestStr(Const.FUIOU_WITHDRAW_URL, data), "text/html","utf-8", null);
			}
		} catch (Resources.NotFoundException e) {
			// Only Resources.NotFoundException is caught here, so any other exception propagates
			// out of onCreate.
			e.printStackTrace();
		}
	}

	private String createHtml2(String html) {
		// 包装成完整的HTML页面
		StringBuffer html2 = new StringBuffer();
		// Wraps a markup fragment in a minimal complete document. For example, "<form>…</form>"
		// becomes "<!DOCTYPE HTML><html><body><form>…</form></body></html>".
		html2.append("<!DOCTYPE HTML>").append("<html>").append("<body>").append(html).append("</body>").append("</html>");
		return html2.toString();
	}

	// 提交成功跳转到结果界面
	private void startFinishActivity(RechargeFinishModel finishModel, String title, int dealType) {
		Intent intent = new Intent(this, RechargeFinishActivity.class);
		// With a null model, only title and dealType are sent, and the result screen receives no
		// response_code or show_err.
		if(finishModel != null) intent.putExtra("response_code", finishModel.getResponse_code());
		if(finishModel != null) intent.putExtra("show_err", finishModel.getShow_err());
		intent.putExtra("title", title);
		intent.putExtra("dealType", dealType);
		startActivity(intent);
		// Finishing here keeps Back from returning to the payment page.
		finish();
		overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
	}

	private void sendBroadcast() {
		// The type is WITHDRAW for recharge results as well as withdrawals.
		Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
		intent.putExtra("type", BroadcastConsts.WITHDRAW);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Cookies are cleared before the WebView is paused and destroyed.
			this.clearWebViewCache();
			webView.onPause();
			webView.destroy();
		}
	}

	/**
	 * 清空缓存
	 */
	public void clearWebViewCache() {
		// 清除cookie cache
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every cookie held by the app's WebViews, not just this page's.
		cookieManager.removeAllCookie();
	}
	/**
	 * js2java
	 */
	public class JsInterface {
		// 加载返回的页面内容
		@JavascriptInterface
		public void loadUrl(final String url) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(url)) {
						// The argument is treated as HTML markup rather than an address. It is
						// wrapped by createHtml2 and loaded against the same base URL as the first
						// request.
						webView.loadDataWithBaseURL(Const.ZHIMA_SERVER_API_URL_PEIZHI, createHtml2(url),
								"text/html", "utf-8", null);
					} else {
						error_info.setVisibility(View.VISIBLE);
						error_info.setText("哎呀！出错了~~");
					}
				}
			});
		}

		@JavascriptInterface
		public void failDialog(String response,final String failInfo) {

			try {
				// The page hands the reply over as JSON text. If it cannot be read, the exception is
				// swallowed and the error text below is still shown.
				final ResponseModel models = JsonUtil.fromJson(response, ResponseModel.class);
				// The login dialog opens only when response_code is 0, user_login_status is 0 and
				// a global_token is stored.
				if(models.getResponse_code() == 0 && models.getUser_login_status() == 0
						&& !TextUtils.isEmpty(PreferenceUtils.getString(RechargeOrWithdrawActivity.this, "global_token", ""))){
					DialogUtil.startLoainExceptionActivity(RechargeOrWithdrawActivity.this, "安全提示", failInfo,  "退出", "找回密码");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The error text is set whether or not the dialog was opened, and an empty failInfo
			// falls back to the generic message.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (TextUtils.isEmpty(failInfo)) {
						error_info.setVisibility(View.VISIBLE);
						error_info.setText("哎呀！出错了~~");
					} else {
						error_info.setVisibility(View.VISIBLE);
						error_info.setText(failInfo);
					}
				}
			});
		}

		//执行请求模板错误
		@JavascriptInterface
		public void requestError(String info) {
			// The info argument is ignored, and a fixed message is always shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					error_info.setVisibility(View.VISIBLE);
					error_info.setText("哎呀！出错了~~");
				}
			});
		}
	}
}
