/*
 * An activity that asks the server for a login rule for the user's phone number, renders the
 * returned fields as input rows and submits what the user typed. onCreate reads the CrawlerStatus
 * and method name from the intent, looks up the caller's callback by task id and calls
 * requestLoginRule. Responses arrive through OperatorVerifyHandler, which is given to loginTask.
 * renderParams rebuilds the form, and each create method registers its input under the field key
 * in inputViews; submitForm turns that map into the request. params, refreshParams and
 * smsRefreshParams are shared maps that are cleared before each reuse, and the hidden fields of
 * nextEntity are merged into each of them.
 */
package com.bravirel.app.crawler.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.OperatorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rong360.crawler.R;

public class CrawlerOperatorVerifyActivity extends BaseCrawlerActivity {
	LinearLayout contentLayout;
	String orderId;
	String productId;
	String applyFrom;
	String extraValueS;
	String extraValueT;
	String extraValueU;
	String extraValueV;
	String extraValueW;
	String extraValueX;
	String captchaValue;
	String smsValue;
	String passwordValue;
	String tokenValue;
	String serviceUrl;
	String notVerifyUrl;
	CheckBoxWithUrl agreeCheckBox;
	TextView findPwdView;
	private TextView notVerifyView;
    private Button verifyButton;
	String imageCodeBase64;
	OperatorInfo.NextEntity nextEntity;
	ImageCodeLabel imageCodeLabel;
	/**
	 * Maps each field key to its input view; submitForm sends every entry as key=trimmed text.
	 * renderParams replaces it with a new map each time.
	 */
	private Map<String, TextView> inputViews;
	private String imageCodeKey;
	private String smsCodeKey;
	String phoneNum;
	private String userName;
	OperatorInfo.NextEntity.ParamEntity phoneEntity;
	OperatorInfo.NextEntity.ParamEntity passwordEntity;

	/**
	 * Default method name; onCreate overwrites it with the "method" extra, which is null if the
	 * extra is absent.
	 */
	private String loginRuleMethod =  "crawler.api.mobile.sdkGetLoginRule";
	private OperatorVerifyHandler handler = new OperatorVerifyHandler(this);
	CrawlerApi loginTask = new CrawlerApi();
	/**
	 * Shared by requestLoginRule and submitForm, each of which clears it first, so a request
	 * carries only the values of the call that built it.
	 */
	private Map<String, String> params = new HashMap<>();
	Map<String, String> refreshParams = new HashMap<>();
	Map<String, String> smsRefreshParams = new HashMap<>();
	int loginAttempts = 0;
	private TextWatcher phoneTextWatcher = new PhoneTextWatcher(this);

	/**
	 * Lets only the first phone row trigger a second login-rule request.
	 */
	private boolean firstLoad = true;
	CrawlerStatus status;
	CrawlerCallBack callback;

	public CrawlerOperatorVerifyActivity(){
		super("taojinyun_operatorgrab");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aar_gc_activity_operator_auto);
		status = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
		if(status!= null)
            callback = CrawlerManager.getInstance(this).getcallback(status.taskid);
		loginRuleMethod = getIntent().getStringExtra("method");
		loginTask.setHandler(handler);
		if (status != null) {
			phoneNum = status.phonenum;
			userName = status.name;
		}
		setPageTitle("手机号认证");
		applyFrom = getIntent().getStringExtra("apply_from");
		productId = getIntent().getStringExtra("product_id");
		orderId = getIntent().getStringExtra("order_id");
		// A missing apply_from extra defaults to "taojinyun".
		if (TextUtils.isEmpty(applyFrom)) {
			applyFrom = "taojinyun";
		}
		contentLayout = (LinearLayout) findViewById(R.id.view_content);
		notVerifyView = (TextView) findViewById(R.id.not_verify);
		notVerifyView.setVisibility(View.GONE);
		findPwdView = (TextView) findViewById(R.id.tv_find_pwd);
		findPwdView.setVisibility(View.GONE);
		verifyButton = (Button) findViewById(R.id.begin_verify);
		agreeCheckBox = (CheckBoxWithUrl)findViewById(R.id.checkBox) ;

		verifyButton.setOnClickListener(this);
		notVerifyView.setOnClickListener(this);
		findPwdView.setOnClickListener(this);
		agreeCheckBox.setOnAgreeItemClickListener(new ServiceTermsListener(this));
		initTitleBar();
		// First login-rule request, for the number carried in status.
		requestLoginRule(phoneNum);
		Map<String ,String> params = new HashMap<>();
		params.put("productID", productId);
		params.put("apply_from", applyFrom);
		params.put("order_id", orderId);
		EventLogger.onEvent("sdk_mobile_login", "page_start",CrawlerConfig.getLogParams(status));

	}

	/**
	 * Validates every registered input and, when auto is true, sends the login request. It returns
	 * false when no form has been rendered, when any field is blank after trimming (params may
	 * then hold the fields checked so far), or when auto is set and the agreement box is
	 * unchecked. With auto false it only fills params and returns true. In auto mode order_id and
	 * the hidden fields are added after the user values, so a hidden key replaces a typed value of
	 * the same name; the request goes to the method named by extraValueS.
	 */
	private boolean submitForm(boolean auto) {
		if (inputViews == null) {
			return false;
		}
		Set<String> keys = inputViews.keySet();
		params.clear();
		for (String key : keys) {
			TextView view = inputViews.get(key);
			String value = view.getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				Toast.makeText(mContext, "请完成信息填写", Toast.LENGTH_LONG).show();
				return false;
			}
			params.put(key,value);
		}
		if (auto) {
			if (!agreeCheckBox.isChecked()) {
				Toast.makeText(CrawlerOperatorVerifyActivity.this, "请先阅读服务条款", Toast.LENGTH_LONG).show();
				return false;
			}
			showLoadingDialog("请稍候");
			params.put("order_id", orderId);
			putHiddenParams(params);
			loginTask.request(status,extraValueS,params,applyFrom);
			return true;
		}
		return true;
	}

	/**
	 * Resets the attempt counter because a new rule starts a fresh login. It always returns true,
	 * and the result comes back through the handler.
	 */
	boolean requestLoginRule(String phone) {
		params.clear();
		params.put("cellphone", phone);
		if(CrawlerConfig.DEBUG)	Log.d(CrawlerManager.TAG, "getLoginRule mobile" +  phone);
		loginAttempts = 0;
		loginTask.request(status,loginRuleMethod,params,applyFrom);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Records that the user left with back, so that onDestroy reports STATUS_USER_BACK.
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.begin_verify) {
			EventLogger.onEvent("sdk_mobile_login","sdk_mobile_login",CrawlerConfig.getLogParams(status));
			EventLogger.onEvent("sdk_mobile_identifying","sdk_mobile_identifying_next",CrawlerConfig.getLogParams(status));
			submitForm(true);
		} else if (id == R.id.not_verify) {
			startActivity(WebViewActivity.createIntent(mContext, notVerifyUrl, "无法验证"));
		}
		// Every click, including those handled above, is also passed on to the base class.
		super.onClick(v);
	}


	private View createInputView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View view = layoutinflater.inflate(R.layout.aar_item_shebao_input_string, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		EditText input = (EditText) view.findViewById(R.id.input_string);
		// Limits the input to 18 characters.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		title.setText(paramEntity.getTitle());
		// A value supplied by the server is shown and locked; otherwise the field is empty,
		// editable and shows the hint.
		if (!TextUtils.isEmpty(paramEntity.getValue())) {
			input.setText(paramEntity.getValue());
			input.setEnabled(false);
		} else {
			input.setHint(paramEntity.getHint());
			input.setEnabled(true);
		}
		inputViews.put(paramEntity.getKey(), input);
		return view;
	}

	/**
	 * Like createInputView, but never prefilled and without the length limit.
	 */
	private View createPlainInputView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View view = layoutinflater.inflate(R.layout.aar_item_shebao_input_string, null);
		TextView ti = (TextView) view.findViewById(R.id.title);
		EditText input = (EditText) view.findViewById(R.id.input_string);
		ti.setText(paramEntity.getTitle());
		input.setHint(paramEntity.getHint());
		inputViews.put(paramEntity.getKey(), input);
		return view;
	}

	/**
	 * Returns null for a null entity; otherwise it inflates a password row whose icon toggles
	 * visibility through PasswordToggleListener.
	 */
	private View createPasswordView(final OperatorInfo.NextEntity.ParamEntity paramEntity) {
		View view = null;
		if (paramEntity == null) {
			return view;
		}
		view = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
		TextView title = (TextView) view.findViewById(R.id.mobilePwdLeft);
		EditText editText = (EditText) view.findViewById(R.id.mobilePwd);
		ImageView ctrlPwd = (ImageView) view.findViewById(R.id.control_pwd);
		ctrlPwd.setVisibility(View.VISIBLE);
		ctrlPwd.setOnClickListener(new PasswordToggleListener(this,editText,ctrlPwd));
		title.setText(paramEntity.getTitle());
		editText.setHint(paramEntity.getHint());
		inputViews.put(paramEntity.getKey(), editText);
		return view;
	}

     /**
      * Same as createInputView without the 18-character limit.
      */
     final View createValueInputView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		// 编辑框布局
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View view = layoutinflater.inflate(R.layout.aar_item_shebao_input_string, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		EditText input = (EditText) view.findViewById(R.id.input_string);
		title.setText(paramEntity.getTitle());
		if (!TextUtils.isEmpty(paramEntity.getValue())) {
			input.setText(paramEntity.getValue());
			input.setEnabled(false);
		} else {
			input.setEnabled(true);
			input.setHint(paramEntity.getHint());
		}
		inputViews.put(paramEntity.getKey(), input);
		return view;
	}
	/**
	 * Redraws the captcha from imageCodeBase64; it does nothing before an image-code row exists.
	 */
	final void refreshImageCode() {
		if (imageCodeLabel != null) {
			imageCodeLabel.setCodeImage(imageCodeBase64);
		}
	}

	/**
	 * Empties the captcha field so an old answer is not sent after a new image. The cast holds
	 * because every view this class puts in inputViews is an EditText.
	 */
	final void clearImageCodeInput() {
		if (imageCodeKey != null && inputViews.containsKey(imageCodeKey)) {
			EditText input = (EditText) inputViews.get(imageCodeKey);
			if (input != null) {
				input.setText("");
			}
		}
	}

	/**
	 * Builds the captcha row and remembers its key for clearImageCodeInput. refreshParams gets the
	 * hidden fields first and then each refresh_param entry, so a refresh entry wins on a shared
	 * key: hidden {"a":"1"} with refresh {"a":"2"} leaves "a"="2". Clicking the label runs
	 * PicCodeRefreshListener.
	 */
	final View createImageCodeView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		RelativeLayout view = (RelativeLayout) layoutinflater.inflate(R.layout.aar_item_shebao_input_imgcode, null);
		EditText input = (EditText) view.findViewById(R.id.input_code);
		TextView title = (TextView) view.findViewById(R.id.title);
		imageCodeLabel = (ImageCodeLabel) view.findViewById(R.id.img_code_container);
		title.setText(paramEntity.getTitle());
		input.setHint(paramEntity.getHint());
		imageCodeLabel.setCodeImage(imageCodeBase64);
		imageCodeKey = paramEntity.getKey();
		inputViews.put(paramEntity.getKey(), input);
		refreshParams.clear();
		putHiddenParams(refreshParams);
		List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshParamses = paramEntity.getRefresh_param();
		for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity refreshParamsEntity : refreshParamses) {
			refreshParams.put(refreshParamsEntity.getKey(), refreshParamsEntity.getValue());
		}
		imageCodeLabel.setOnClickListener(new PicCodeRefreshListener(this));
		return view;
	}

	final View createSmsCodeView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		RelativeLayout view = (RelativeLayout) layoutinflater.inflate(R.layout.aar_item_shebao_send_sms_get_code, null);
		EditText input = (EditText) view.findViewById(R.id.input_code);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(paramEntity.getTitle());
		input.setHint(paramEntity.getHint());
		inputViews.put(paramEntity.getKey(), input);
		TextView sendSms = (TextView) view.findViewById(R.id.get_sms_code);
		sendSms.setOnClickListener(new SendSmsListener(this, paramEntity));
		return view;
	}

	/**
	 * Returns the value of the first refresh_param entry keyed "reciever", or null when the list
	 * or the key is absent; getSmsContent does the same for "content".
	 */
	final String getReceiver(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
		if (refreshList != null) {
			for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity e : refreshList) {
				if (e.getKey().equals("reciever")) {
					return e.getValue();
				}
			}
		}
		return null;
	}

	final String getSmsContent(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
		if (refreshList != null) {
			for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity e : refreshList) {
				if (e.getKey().equals("content")) {
					return e.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * smsCodeKey is set only by createMessageCodeView, so this does nothing until such a row
	 * exists.
	 */
	final void clearSmsInput() {
		if (smsCodeKey != null && inputViews.containsKey(smsCodeKey)) {
			EditText input = (EditText) inputViews.get(smsCodeKey);
			if (input != null) {
				input.setText("");
			}
		}
	}

	/**
	 * Builds the SMS code row the same way as the captcha row, filling smsRefreshParams from the
	 * hidden fields and then from the refresh_param entries. reset is called on the send button
	 * before its SendCodeClickListener is attached.
	 */
	final View createMessageCodeView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		RelativeLayout view = (RelativeLayout) layoutinflater.inflate(R.layout.aar_item_shebao_input_messagecode, null);
		EditText input = (EditText) view.findViewById(R.id.input_code);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(paramEntity.getTitle());
		input.setHint(paramEntity.getHint());
		inputViews.put(paramEntity.getKey(), input);
		smsCodeKey = paramEntity.getKey();
		TextChangeFrequentTextView sendMessageTv = (TextChangeFrequentTextView) view.findViewById(R.id.get_sms_code);
		sendMessageTv.reset();
		smsRefreshParams.clear();
		putHiddenParams(smsRefreshParams);
		List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshParamses = paramEntity.getRefresh_param();
		for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity refreshParamsEntity : refreshParamses) {
			smsRefreshParams.put(refreshParamsEntity.getKey(), refreshParamsEntity.getValue());
		}
		sendMessageTv.setOnClickListener(new SendCodeClickListener(this,sendMessageTv));
		return view;
	}

	/**
	 * Editable numeric row; the server value is set as the text, and the hint shows when that
	 * value is empty.
	 */
	final View createEditTextView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		View view = null;
		if (paramEntity == null) {
			return null;
		}
		view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		EditText editText = (EditText) view.findViewById(R.id.text);
		editText.setFocusable(true);
		title.setText(paramEntity.getTitle());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputViews.put(paramEntity.getKey(), editText);
		editText.setText(paramEntity.getValue());
		editText.setHint(paramEntity.getHint());
		return view;
	}

	/**
	 * Same as createEditTextView but not focusable, so the value can't be edited by typing.
	 */
	final View createReadOnlyView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		View view = null;
		if (paramEntity == null) {
			return null;
		}
		view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		EditText editText = (EditText) view.findViewById(R.id.text);
		editText.setFocusable(false);
		title.setText(paramEntity.getTitle());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputViews.put(paramEntity.getKey(), editText);
		editText.setText(paramEntity.getValue());
		editText.setHint(paramEntity.getHint());
		return view;
	}

	/**
	 * A null list keeps the current form. Otherwise the layout and inputViews are rebuilt from
	 * scratch, so keys from an earlier step are no longer submitted. Rows appear in list order:
	 * type 5 becomes a phone row, type 7 a password row, and other types add nothing.
	 */
	void renderParams(List<OperatorInfo.NextEntity.ParamEntity> params) {
		if (params == null) {
			return;
		}
		inputViews = new HashMap<String, TextView>();
		contentLayout.removeAllViews();
		for (OperatorInfo.NextEntity.ParamEntity entity : params) {
			if (5 == entity.getType()) {
				contentLayout.addView(createPhoneView(entity));
			} else if (7 == entity.getType()) {
				contentLayout.addView(createPasswordView(entity));
			}
		}
	}


	private View createPhoneView(OperatorInfo.NextEntity.ParamEntity paramEntity) {
		View view = null;
		if (paramEntity == null) {
			return view;
		}
		view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		EditText editText = (EditText) view.findViewById(R.id.text);
		title.setText(paramEntity.getTitle());
		editText.setHint(paramEntity.getHint());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		ImageView ctrlText = (ImageView) view.findViewById(R.id.control_text);
		ctrlText.setOnClickListener(new ClearInputClickListener(this,editText));
		// The clear button shows only when status allows the phone number to be changed.
		if (status!=null&&status.bPhoneSupportChange) {
			ctrlText.setVisibility(View.VISIBLE);
		} else {
			ctrlText.setVisibility(View.GONE);
		}
		inputViews.put(paramEntity.getKey(), editText);
		// On the first phone row the login rule is requested again for the prefilled number; later
		// renders only refill the text.
		if (firstLoad) {
			editText.setText(phoneNum);
			requestLoginRule(phoneNum);
			firstLoad = false;
		} else {
			editText.setText(phoneNum);
		}
		// Attached after setText so that filling in the number does not fire the watcher.
		editText.addTextChangedListener(phoneTextWatcher);
		return view;
	}


	/**
	 * 手机号改成新的 11 位号码时，重新请求登录规则之前清掉上一个号码的状态
	 */
	final void resetPhoneState() {
		loginAttempts = 0;
		// With nextEntity null, putHiddenParams adds nothing until a new entity arrives.
		nextEntity = null;
		imageCodeBase64 = null;
	}

	/**
	 * Reports STATUS_SUCCESS_LOGIN only when both status and callback exist, and finishes in every
	 * case.
	 */
	final void finishWithSuccess() {
		if (status!=null&&callback!=null){
			status.status = CrawlerStatus.STATUS_SUCCESS_LOGIN;
			callback.onStatus(status);
		}
		CrawlerOperatorVerifyActivity.this.finish();
	}

	/**
	 * Copies each hidden key and value of nextEntity into the given map, replacing existing keys;
	 * it adds nothing when nextEntity or its hidden list is null.
	 */
	private void putHiddenParams(Map<String, String> refreshParams) {
		if (nextEntity != null) {
			List<OperatorInfo.NextEntity.HiddenEntity> hiddenEntities = nextEntity.getHidden();
			if (hiddenEntities != null) {
				for (OperatorInfo.NextEntity.HiddenEntity hiddenEntity : hiddenEntities) {
					refreshParams.put(hiddenEntity.getKey(), hiddenEntity.getValue());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a back key press leads to STATUS_USER_BACK; other ways of closing report nothing
		// here.
		if(backPressed){
			if (status!=null&& callback!=null){
				status.status = CrawlerStatus.STATUS_USER_BACK;
				callback.onStatus(status);
			}
			EventLogger.onEvent("sdk_mobile_login","sdk_mobile_login_back",CrawlerConfig.getLogParams(status));
		}
		// Pending messages are dropped and the request is cancelled so that no response reaches a
		// destroyed activity; nulling handler makes this block run once.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			loginTask.cancel();
			handler = null;
		}
	}

	public static void start(Context context, CrawlerStatus crawlerStatus,String method) {
		Intent intent = new Intent(context, CrawlerOperatorVerifyActivity.class);
		intent.putExtra("method",method);
		intent.putExtra("crawler_status",crawlerStatus);
		// Starting an activity from a non-Activity context, such as the application context that
		// CrawlerOperatorTask passes, needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
