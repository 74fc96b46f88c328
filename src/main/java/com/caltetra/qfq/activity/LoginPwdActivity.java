/*
 * Resets the login password: the user gets an SMS or voice verification code for a phone number,
 * then submits the code, a new password and its confirmation. The number sent to the server is
 * kept in userPhone, apart from the phone field, because the field may show a starred copy of a
 * saved number. Four text watchers keep the save button enabled only while all four fields hold
 * text, and the SMS button is locked for 60 seconds by a CountDownTimer. After a successful reset
 * the returned tokens are saved, a broadcast tells the home view, RESULT_OK is set for the caller,
 * and this screen and the collected activities are finished.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.ForgotLoginPwdVoiceCodeImpl;
import com.caltetra.qfq.interfacesimplements.ForgotPwdGetCodeImpl;
import com.caltetra.qfq.interfacesimplements.ResetLoginPwdIImpl;
import com.caltetra.qfq.model.ResetLoginPwdModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener{

	private TextView voice_code,get_code,save;
	private EditText new_pwd,confirm_pwd,code,phone;
	/**
	 * Number used for every request; unlike the phone field it is never masked.
	 */
	private String userPhone;
	private CountDownTimer timer;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_login_pwd);
		baseInitView();
		initView();
	}
	private void initView()
	{
		setTitleText(getResources().getString(R.string.login_pwd));
		setBackClick();
		// A "type" of "LoginActivity" means the caller supplied the number in "phone"; any other
		// value falls back to the saved number.
		String login_type = getIntent().getStringExtra("type");
		String phone = getIntent().getStringExtra("phone");

		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		this.phone = (EditText) findViewById(R.id.phone);
		save = (TextView) findViewById(R.id.save);
		voice_code = (TextView) findViewById(R.id.voice_code);
		get_code = (TextView) findViewById(R.id.get_code);
		code = (EditText) findViewById(R.id.code);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		get_code.setOnClickListener(this);
		voice_code.setOnClickListener(this);
		save.setOnClickListener(this);
		// Only recolors the label on press and release; returning false lets the click still reach
		// onClick.
		voice_code.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				switch(motion.getAction()){
				case MotionEvent.ACTION_DOWN:
					voice_code.setTextColor(getResources().getColor(R.color.green_dark));
					break;
				case MotionEvent.ACTION_UP:
					voice_code.setTextColor(getResources().getColor(R.color.colorTheme));
					break;
				}
				return false;
			}
		});
		// Watchers are attached before initPhone, so its setText calls already run the phone
		// watcher and set the save button's state.
		addTextChangeListener();
		initPhone(login_type, phone);
	}

	private void initPhone(String login_type, String phone){
		if(login_type != null && login_type.equals("LoginActivity")) {
			userPhone = phone;
			this.phone.setText(phone);
			this.phone.setEnabled(false);
		}else {
			String phoneno = PreferenceUtils.getString(this, "user_phone", "");
			userPhone = phoneno;
			// A saved valid mobile number is shown masked with "*" and locked; userPhone keeps the
			// full number. An invalid or empty saved value is shown as is and left editable.
			if(Util.isMobileNO(phoneno)) {
				this.phone.setText(Util.replaceString(phoneno, "*", 3, 4));
				this.phone.setEnabled(false);
			}else {
				this.phone.setText(phoneno);
				this.phone.setEnabled(true);
			}
		}
	}

	private void addTextChangeListener()
	{
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or starred text leaves userPhone unchanged, so the masked display never
				// overwrites the real number; a cleared field is still caught by checkphone.
				if(!TextUtils.isEmpty(s.toString()) && !s.toString().contains("*"))
					userPhone = s.toString();
				// All four watchers use the same rule: their own new text plus the other three
				// fields must be non-empty. Typing into the last empty field turns save green and
				// clickable; clearing any one field turns it gray and unclickable.
				if(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(code.getText().toString()) && !TextUtils.isEmpty(new_pwd.getText().toString()) && !TextUtils.isEmpty(confirm_pwd.getText().toString()))
				{
					save.setClickable(true);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
				}
				else
				{
					save.setClickable(false);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(new_pwd.getText().toString()) && !TextUtils.isEmpty(confirm_pwd.getText().toString()))
				{
					save.setClickable(true);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
				}
				else
				{
					save.setClickable(false);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		new_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(code.getText().toString()) && !TextUtils.isEmpty(confirm_pwd.getText().toString()))
				{
					save.setClickable(true);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
				}
				else
				{
					save.setClickable(false);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		confirm_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(code.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(new_pwd.getText().toString()))
				{
					save.setClickable(true);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
				}
				else
				{
					save.setClickable(false);
					save.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_code:  //发送验证码
				if(checkphone())
				{
					Util.getEventCount(LoginPwdActivity.this, "forget_pw_page_vefy_cd_acq");
					get_code.setBackgroundColor(getResources().getColor(R.color.gray_code_bg));
					get_code.setClickable(false);
					// The button stays disabled until the timer's onFinish re-enables it; the
					// voice-code path below starts no timer.
					timerStart();            //启动定时器，1分钟后才能再次获取验证码
					getCode();
				}
				break;
			case R.id.voice_code:  //接收语音验证码
				if(checkphone())
				{
					Util.getEventCount(LoginPwdActivity.this, "forget_pw_page_vocie_vefy_cd_acq");
					getVoiceCode();
				}
				break;
			case R.id.save:   //点击保存
				// Both checks run again here because the watchers only require non-empty fields,
				// not a valid number or password.
				if(checkphone() && checkEmpty())
				{
					Util.getEventCount(LoginPwdActivity.this, "forget_pw_page_save_btn");
					saveUpdatePwd();
				}
				break;
			default:
				break;
		}
	}

	private void saveUpdatePwd()
	{
		if(progressBar!=null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// userPhone is sent rather than the field text, which may be masked.
		new ResetLoginPwdIImpl().resetLoginPwdInfo(this,userPhone,code.getText().toString(),new_pwd.getText().toString(),confirm_pwd.getText().toString(),new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
				ResetLoginPwdModel model=	(ResetLoginPwdModel)data;
				PreferenceUtils.putString(LoginPwdActivity.this, "token", model.getToken());
				PreferenceUtils.putString(LoginPwdActivity.this, "user_name", model.getUser_name());
				PreferenceUtils.putString(LoginPwdActivity.this, "global_token", model.getGlobal_token());
				ToastUtil.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
				if(progressBar!=null) {
					progressBar.setVisibility(View.GONE);
				}
				// Closes a still-open PwdsecurityActivity through its static reference before the
				// remaining activities are finished.
				if(PwdsecurityActivity.pwdsecurityActivity != null) {
					PwdsecurityActivity.pwdsecurityActivity.finish();
				}
				sendBroadcast();
				// setResult must come before finish so a caller such as
				// LoginExceptionDialogStyleAvtivity receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
				ActivityCollector.finishAllActivity();
			}

			@Override
			public void onFailure(String error) {
				if(progressBar!=null) {
					progressBar.setVisibility(View.GONE);
				}
				ToastUtil.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Checks run in order: code, new password present, password rule from Util.isRightPwd, then
	 * confirmation. The first failure shows its own toast and returns false.
	 */
	private boolean checkEmpty()
	{
		if(TextUtils.isEmpty(code.getText().toString()))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_code_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(new_pwd.getText().toString()))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_new_pwd), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(!TextUtils.isEmpty(new_pwd.getText().toString()) && !Util.isRightPwd(new_pwd.getText().toString()))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_right_pwd), Toast.LENGTH_LONG).show();
			return false;
		}
		if(TextUtils.isEmpty(confirm_pwd.getText().toString()))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_confirm), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * 定时器，60秒
	 */
	private void timerStart()
	{
		// 60 000 ms in total with a 1 000 ms tick.
		timer = new CountDownTimer(60 * 1000, 1000) {

			// The cast applies before the division, so 59 980 ms left shows "59s".
			@Override
			public void onTick(long millisUntilFinished) {
				//秒计时
				get_code.setText((int)millisUntilFinished / 1000 + "s");
			}
			// Restores the label, color and clickability that onClick removed when the code was
			// requested.
			@Override
			public void onFinish() {
				//计时完毕时触发
				get_code.setText(getResources().getString(R.string.get_code_again));
				get_code.setBackgroundColor(getResources().getColor(R.color.colorGetCodeBtn));
				get_code.setClickable(true);
			}
		};
		timer.start();
	}

	private boolean checkphone()
	{
		// Emptiness is checked on the field but validity on userPhone, since the field may hold a
		// masked number that would fail the check.
		if(TextUtils.isEmpty(phone.getText().toString()))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_phone_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(!Util.isMobileNO(userPhone))
		{
			ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.check_mobile_text), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	//获取验证码
	private void getCode() {
		// Only the server's message is shown; the code itself is typed into the code field by the
		// user.
		new ForgotPwdGetCodeImpl().getCode(this,userPhone,new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
				ResponseModel model=	(ResponseModel)data;
				ToastUtil.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFailure(String error) {
				ToastUtil.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getVoiceCode()
	{
		new ForgotLoginPwdVoiceCodeImpl().getCode(this,userPhone,new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
				ResponseModel model=	(ResponseModel)data;
				ToastUtil.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null)
		{
			// Cancelling stops onTick and onFinish from touching views of a destroyed activity.
			timer.cancel();
			timer = null;
		}
	}
	private void sendBroadcast()
	{
		// Tells receivers of HOME_VIEW_ACTION, through the "type" extra, that the login password
		// was set.
		Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
		intent.putExtra("type", BroadcastConsts.SET_LOGINPWD);
		sendBroadcast(intent);
	}
}
