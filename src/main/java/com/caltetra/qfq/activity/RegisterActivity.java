/*
 * Runs the sign-up screen for a phone number already saved in preferences. On opening it requests
 * an SMS code and counts down 60 seconds on the code button; when that countdown ends it reveals a
 * voice-code option with its own 60-second countdown. Typing in the code and password fields turns
 * the register button on or off. Pressing it validates the fields, requires the agreement box, and
 * submits the phone, code, password and a referrer chosen by build flavor. A successful reply
 * stores the returned tokens, broadcasts a register event to the home view and closes every
 * collected activity.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.track.GDTTracker;
import com.reyun.tracking.sdk.Tracking;
import com.caltetra.qfq.BuildConfig;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetRegisterCodeImpl;
import com.caltetra.qfq.interfacesimplements.RegisterInfoImpl;
import com.caltetra.qfq.interfacesimplements.RegisterVoiceCodeImpl;
import com.caltetra.qfq.model.RegisterModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the buttons and service links, and as the checked-change
 * listener for the show-password box; both dispatch on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText code;
    private TextView code_btn, register;
    private LinearLayout voice_layout;
    private TextView tv_service, tv_service2, voice_code;
    private CheckBox cb_service;
    private EditText pwd;
    private CheckBox showPwd_checkBox;
    private EditText referer;
    /**
     * Read once in initView from the "user_phone" preference, defaulting to an empty string, and
     * sent with every code and register request.
     */
    private String phoneNum;
    private String deviceId;
    private String mac;
    /**
     * Each timer is replaced with a new instance on every start and kept in a field so onDestroy
     * can cancel whichever one is running.
     */
    private CountDownTimer timer;
    private CountDownTimer voiceTimer;
    private ProgressBar progressBar;
    private TextView tips;
    private ExecutorService singleThreadExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, or its findViewById calls would find no
        // views.
        setBaseContentView(R.layout.activity_register);
        baseInitView();
        initView();

        // Registering here lets ActivityCollector.finishAllActivity close this screen together
        // with the others after a successful registration; onDestroy removes it again.
        ActivityCollector.addActivity(this);

        showTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Cancelling stops a pending onTick or onFinish from updating views after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
        }

        // The isRecycled check keeps recycle from being called twice on the same bitmap.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.register));
        setBackClick();
        Util.getEventCount(RegisterActivity.this, "reg_page");
        voice_layout = (LinearLayout) findViewById(R.id.voice_layout);
        tv_service = (TextView)findViewById(R.id.tv_service);
        tv_service2 = (TextView)findViewById(R.id.tv_service2);
        voice_code = (TextView)findViewById(R.id.voice_code);
        cb_service = (CheckBox)findViewById(R.id.cb_service);
        code = (EditText) findViewById(R.id.code);
        code_btn = (TextView) findViewById(R.id.code_btn);
        pwd = (EditText) findViewById(R.id.pwd);
        showPwd_checkBox = (CheckBox) findViewById(R.id.show_pwd);
        referer = (EditText) findViewById(R.id.referer);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        register = (TextView) findViewById(R.id.register_btn);
        tips = (TextView)findViewById(R.id.act_register_tv_tips);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // setOnClickListener makes a view clickable, so the register button is switched off only
        // after its listener is attached; it stays off until setBtnStatus sees both fields filled.
        register.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        voice_code.setOnClickListener(this);
        showPwd_checkBox.setOnCheckedChangeListener(this);
        register.setClickable(false);
        addTextChangeListener();

        // phoneNum has to be loaded before the automatic code request at the end of this method,
        // because getMsgCode sends it; if nothing is stored, the empty default is sent.
        phoneNum = PreferenceUtils.getString(this, "user_phone", "");

        tips.setText(getString(R.string.tips_to_dear) + phoneNum + getString(R.string.rigister_tips));

        //自动启动获取验证码
        onClick(code_btn);
    }

    private void addTextChangeListener() {
        // Only onTextChanged does work in either watcher; any edit to the code or password
        // re-evaluates the register button.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_service2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_service2.getPaint().setAntiAlias(true);//抗锯齿
        // Neither service link has its own case in onClick, so both fall through to the default
        // branch, which opens ServiceWebActivity.
        tv_service.setOnClickListener(this);
        tv_service2.setOnClickListener(this);
    }

    /**
     * Enables the button only when both fields hold text, e.g. code "123456" with an empty
     * password keeps it gray and unclickable; one character in each turns it green and clickable.
     */
    private void setBtnStatus() {
        if (!TextUtils.isEmpty(code.getText().toString()) && !TextUtils.isEmpty(pwd
                .getText().toString())) {
            register.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
            register.setClickable(true);
        } else {
            register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
            register.setClickable(false);
        }
    }


    @Override
    public void onClick(View view) {
        // Any id not matched below, which includes the two service links, reaches the default
        // branch.
        switch (view.getId()) {
            case R.id.code_btn:
                Util.getEventCount(RegisterActivity.this, "reg_page_vefy_cd_acq");
                Util.getEventCount(RegisterActivity.this, "msg_acq_pw_reg");
                // The button stays unclickable until the timer's onFinish restores it, so a second
                // request cannot start while the countdown is running.
                code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg_blue));
                code_btn.setTextColor(getResources().getColor(R.color.white));
                code_btn.setClickable(false);
                timerSatrt();
                getMsgCode();
                break;
            case R.id.register_btn:
                // checkEmpty runs first, then the self-referral check, and only then
                // getRegisterInfo, which also enforces the agreement box.
                if (checkEmpty()){
                    Util.getEventCount(RegisterActivity.this, "maidian3");
                    if(!TextUtils.isEmpty(referer.getText().toString())){   //判断推荐人手机号是否存在
                        Util.getEventCount(RegisterActivity.this, "reg_page_ref");
                    }
                    // When no phone was stored, phoneNum is empty, so an empty referer field
                    // matches too and shows this toast instead of registering.
                    if(referer.getText().toString().equals(phoneNum)){
                        ToastUtil.makeText(RegisterActivity.this, "推荐人不可为自己，请重新填写", Toast.LENGTH_SHORT).show();
                    }else{
                        getRegisterInfo();
                    }
                }
                break;
            case R.id.voice_code:
                // The voice button is disabled here and re-enabled only by voiceTimer's onFinish,
                // 60 seconds later.
                timerVStart();
                voice_code.setEnabled(false);
                getVoiceCode();
                break;
            default:
                startActivity(new Intent(RegisterActivity.this, ServiceWebActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the show-password box is registered for this callback; any other id is ignored.
        switch (compoundButton.getId()) {
            case R.id.show_pwd:
                showPassword(b);
                break;
        }
    }

    private void showPassword(boolean check) {
        if (check) { //选择状态 显示明文--设置为可见的密码
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
        } else { //否则隐藏密码
            // The PASSWORD variation needs TYPE_CLASS_TEXT to mask input. The visible branch above
            // sets the class flag as well.
            pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
        }
    }

    private void getMsgCode(){
        GetRegisterCodeImpl getRegisterCodeImpl = new GetRegisterCodeImpl();
        // Both outcomes only show a toast. On success the server's show_err text is shown, and a
        // reply that is not a ResponseModel is caught and only logged.
        getRegisterCodeImpl.getCode(RegisterActivity.this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try{
                    ResponseModel model = (ResponseModel)object;
                    ToastUtil.makeText(RegisterActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void timerVStart() {
        // 60,000 ms total with a tick every 1,000 ms; the label shows whole seconds left, e.g.
        // 45,500 ms remaining shows "45s".
        voiceTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // The cast binds to l before the division, which is harmless because l never
                // exceeds 60,000.
                voice_code.setText((int) l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                voice_code.setText(getResources().getString(R.string.get_code_again));
                voice_code.setTextColor(getResources().getColor(R.color.colorTheme));
                voice_code.setEnabled(true);
            }
        };
        voiceTimer.start();
    }

    private void getVoiceCode(){
        RegisterVoiceCodeImpl getVoiceCodeImpl = new RegisterVoiceCodeImpl();
        getVoiceCodeImpl.getCode(RegisterActivity.this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try{
                    ResponseModel model = (ResponseModel)object;
                    ToastUtil.makeText(RegisterActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int clickCodeCount = -1;
    /**
     * Drives the SMS button label. Unlike the voice timer, it uses long division, so 59,400 ms
     * shows "59s".
     */
    private void timerSatrt() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                code_btn.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg));
                code_btn.setText(getResources().getString(R.string.get_code_again));
                code_btn.setClickable(true);
                // The voice-code option stays hidden until the first SMS countdown has completed.
                voice_layout.setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    /**
     * Returns a fixed referrer string chosen by BuildConfig.FLAVOR; the first matching branch
     * wins. Two flavor names share one value, one flavor gets an empty string, and any flavor not
     * listed gets the final default.
     */
    private String getReferer(){
        if(BuildConfig.FLAVOR.equals("yingyongbao")){
            return "15000000005";
        }else if(BuildConfig.FLAVOR.equals("qihu360")){
            return "15000000001";
        }else if(BuildConfig.FLAVOR.equals("wandoujia")){
            return "15000000010";
        }else if(BuildConfig.FLAVOR.equals("xiaomi")){
            return "15000000004";
        }else if(BuildConfig.FLAVOR.equals("huawei")){
            return "15000000008";
        }else if(BuildConfig.FLAVOR.equals("meizu")){
            return "15000000007";
        }else if(BuildConfig.FLAVOR.equals("vivo")){
            return "15000000002";
        }else if(BuildConfig.FLAVOR.equals("anzhi")){
            return "15000000003";
        }else if(BuildConfig.FLAVOR.equals("oppo")){
            return "15000000009";
        }else if(BuildConfig.FLAVOR.equals("sougou")){
            return "15000000006";
        }else if(BuildConfig.FLAVOR.equals("toutiao") || BuildConfig.FLAVOR.equals("jrtt")){
            return "15502000001";
        }else if(BuildConfig.FLAVOR.equals("jinli")){
            return "10000000445";
        }else if(BuildConfig.FLAVOR.equals("lenovo")){
            return "10000000446";
        }else if(BuildConfig.FLAVOR.equals("samsung")){
            return "10000000447";
        }else if(BuildConfig.FLAVOR.equals("sxfq")){
            // For this flavor the referrer sent to the server is empty.
            return "";
        }
        return "10000000440";
    }

    private void getRegisterInfo(){
        // The agreement check returns before the progress bar is shown, so a refusal leaves no
        // spinner visible.
        if(!cb_service.isChecked()){
            ToastUtil.makeText("请同意服务协议", Toast.LENGTH_LONG).show();
            return;
        }

        String mReferer = getReferer();
        ToastUtil.makeText(mReferer, Toast.LENGTH_SHORT);

        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
        RegisterInfoImpl registerInfoImpl = new RegisterInfoImpl();
        // The password text is passed for two separate parameters. The referrer argument comes
        // from getReferer, not from the referer field.
        registerInfoImpl.getRegisterInfo(RegisterActivity.this, phoneNum, code.getText().toString(), pwd.getText().toString(), pwd.getText().toString(), mReferer, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try{
                    RegisterModel model = (RegisterModel)object;
                    ToastUtil.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
                    PreferenceUtils.putString(RegisterActivity.this, "token", model.getToken());
                    PreferenceUtils.putString(RegisterActivity.this, "user_name", model.getUser_name());
                    PreferenceUtils.putString(RegisterActivity.this, "global_token", model.getGlobal_token());
                    // The explicit RegisterActivity.this selects the private no-argument overload
                    // instead of Context.sendBroadcast(Intent).
                    RegisterActivity.this.sendBroadcast();

                    //热云SDK
                    Tracking.setRegisterWithAccountID(Tracking.getDeviceId());

                    //广点通注册事件完成跟踪
                    GDTTracker.logEvent(RegisterActivity.this, "MOBILEAPP_REGISTER");

                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // The finally block runs even if the cast or a store above throws. The screen
                    // is then always closed after any success callback, though the tokens may not
                    // have been saved.
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    // This closes every activity registered with ActivityCollector; the finish()
                    // that follows also ends this one, even if it is no longer in the collector.
                    ActivityCollector.finishAllActivity();
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the activity stays open with its fields intact, so the user can
                // correct the input and press register again.
                ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Whole seconds since the epoch as a decimal string; the division truncates, e.g. 12,999 ms
     * gives "12".
     */
    public String getTime(){
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Broadcasts HOME_VIEW_ACTION with extra "type" set to BroadcastConsts.REGISTER, so a receiver
     * for that action learns that registration completed.
     */
    private void sendBroadcast() {
        Intent homeIntent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        homeIntent.putExtra("type", BroadcastConsts.REGISTER);
        sendBroadcast(homeIntent);
    }

    /**
     * Checks in a fixed order and shows a toast only for the first failure: empty code, then empty
     * password, then a password rejected by Util.isRightPwd, e.g. an empty code hides any password
     * problem until the code is filled.
     */
    private boolean checkEmpty() {
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.input_code_hint), Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(pwd.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.register_pwd_empty), Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(pwd.getText().toString()) && !Util.isRightPwd(pwd.getText()
                .toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.input_right_pwd),
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown on every onCreate with a single confirm button. Both handlers are empty, so dismissing
     * the dialog only closes it. The text tells the user that the registration phone number must
     * match the phone number reserved on the bank card used for the deposit account.
     */
    private void showTipDialog(){
        DialogUtil.showLongDialog(this, null, "本平台为合规平台，因开通银行存管系统的需要，您的注册手机号，必须跟您开通存管时所绑定的银行卡预留手机号一致，请您提前做好准备。如不一致，将会导致您无法进行正常借款，请返回上一步修改您的注册手机号，感谢您的合作与支持！", null, "确认", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    private Bitmap bitmap;

}
