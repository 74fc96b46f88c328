/*
 * Runs a login screen for the phone number saved in preferences, where the user signs in with
 * either a password or a one-time code sent by SMS or voice call. The switch links swap which
 * input, hint and buttons are visible, and login() picks the password or code request from
 * whichever input is visible. On success the returned token, global token, user name and user id
 * are stored in preferences and the activities tracked by ActivityCollector are finished; the
 * finish() override broadcasts a login event to the home view first. A code login that reports a
 * new user shows a referrer dialog instead, which may save a referrer before leaving, optionally
 * to the trade-password screen. Two separate 60-second countdowns throttle the SMS and voice code
 * buttons and are cancelled in onDestroy.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetCodeImpl;
import com.caltetra.qfq.interfacesimplements.LoginInfoImpl;
import com.caltetra.qfq.interfacesimplements.LoginVoiceCodeImpl;
import com.caltetra.qfq.interfacesimplements.LoginWithCodeImpl;
import com.caltetra.qfq.interfacesimplements.SaveReferImpl;
import com.caltetra.qfq.model.LoginInfoModel;
import com.caltetra.qfq.model.LoginWithCodeModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * mes_code 限制获取
     */
    private static final int MSG_CODE_LIMIT = 0;

    private Bitmap bitmap;

    private EditText code;

    private EditText pwd;

    private ProgressBar progressBar;

    private TextView error_info;

    private TextView login_tips;

    private TextView switch_code_text;

    private TextView switch_pwd_text;

    private TextView get_code;

    private TextView forgot_pwd;

    private TextView login;

    private ImageView login_img;

    private TextView voice_code;

    /**
     * Read once in initView, with "" as the default when nothing is stored, and used for the tips,
     * both code requests and both login requests.
     */
    private String phoneNum;//手机号码

    private EditText refer_edit;//推荐人

    private LinearLayout voice_layout;

    private CountDownTimer timer;

    private CountDownTimer voiceTimer;

    /**
     * PWD and CODE are the values passed to login(); any loginType other than PWD takes the
     * code-login path.
     */
    private int PWD = 0;

    private int CODE = 1;

    /**
     * Cleared after the first switch to code login, so only that first switch sends a code without
     * a tap.
     */
    private boolean isFirstSwitchToCodeLogin = true;

    private int clickCodeCount = -1;

    /**
     * Taken from the launching intent; -1 when the extra is absent, which makes
     * showUserTypeTishiDialog return without showing anything.
     */
    private int mUserType;

    /**
     * Shared by both dialogs, so creating the new-user dialog replaces the reference, and
     * saveReferer dismisses whichever dialog it holds at that moment.
     */
    private Dialog dialog;//提示dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base content view and baseInitView must run before initView, which looks up views by
        // id and sets the title.
        setBaseContentView(R.layout.activity_login);
        baseInitView();
        initView();

        Util.getEventCount(LoginActivity.this, "login_page");
        // Registering here lets ActivityCollector.finishAllActivity close this screen along with
        // the others after login; onDestroy removes it again.
        ActivityCollector.addActivity(this);
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.login));
        phoneNum = PreferenceUtils.getString(this , "user_phone" , "");
        mUserType = getIntent().getIntExtra("user_type" , -1);
        // Runs before the views are looked up; the dialog inflates its own layout and needs none
        // of them.
        showUserTypeTishiDialog(mUserType);

        code = (EditText) findViewById(R.id.code);
        voice_layout = (LinearLayout) findViewById(R.id.voice_layout);
        voice_code = (TextView) findViewById(R.id.voice_code);
        pwd = (EditText) findViewById(R.id.pwd);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        error_info = (TextView)findViewById(R.id.error_info);
        login_tips = (TextView)findViewById(R.id.login_tips);
        get_code = (TextView) findViewById(R.id.code_btn);
        switch_pwd_text = (TextView) findViewById(R.id.switch_pwd_login);
        switch_code_text = (TextView) findViewById(R.id.switch_code_login);
        forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
        login = (TextView) findViewById(R.id.login_btn);

        // The first tip asks for a code, the same text the switch-to-code branch of onClick sets.
        login_tips.setText(getString(R.string.tips_to_dear) + phoneNum + getString(R.string.enter_code_tips));

        get_code.setOnClickListener(this);
        switch_pwd_text.setOnClickListener(this);
        switch_code_text.setOnClickListener(this);
        forgot_pwd.setOnClickListener(this);
        login.setOnClickListener(this);
        voice_code.setOnClickListener(this);

        // Each watcher only reacts to edits of its own field; a mode switch fires neither, which
        // is why onClick calls updateLoginBtn after changing visibility.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    login.setEnabled(true);
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                }else {
                    login.setEnabled(false);
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    login.setEnabled(true);
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                }else {
                    login.setEnabled(false);
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 登录按钮颜色切换
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the touch is not consumed and the normal click still reaches onClick.
        switch (view.getId()) {
            case R.id.login_btn:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    login.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The countdown starts and the button is disabled before the request is sent, so a
            // failed request still locks the button until onFinish re-enables it after 60 seconds.
            case R.id.code_btn:
                Util.getEventCount(this, "login_page_msg_acq");
                timerSatrt();
                get_code.setEnabled(false);
                getMsgCode();
                break;
            case R.id.switch_pwd_login:
                Util.getEventCount(this, "login_page_pw_login_btn");
                // Re-enabled and relabelled here because a cancelled timer never reaches onFinish;
                // in that case voice_layout is also not made visible.
                get_code.setEnabled(true);
                // The timer field holds only the SMS countdown, so only that one is cancelled here.
                // The voice countdown keeps running and re-enables its button in onFinish.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                get_code.setText(getResources().getString(R.string.get_code));

                login_tips.setText(getString(R.string.tips_to_dear) + phoneNum + getString(R.string.enter_pwd_tips));

                pwd.setVisibility(View.VISIBLE);
                forgot_pwd.setVisibility(View.VISIBLE);
                switch_code_text.setVisibility(View.VISIBLE);
                code.setVisibility(View.GONE);
                get_code.setVisibility(View.GONE);
                switch_pwd_text.setVisibility(View.GONE);
                // Reflects the password field's current text, since switching modes triggers no
                // text watcher.
                updateLoginBtn(pwd);
                break;
            case R.id.switch_code_login:
                Util.getEventCount(this, "login_page_verf_login_btn");

                login_tips.setText(getString(R.string.tips_to_dear) + phoneNum + getString(R.string.enter_code_tips));

                pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                switch_code_text.setVisibility(View.GONE);
                code.setVisibility(View.VISIBLE);
                get_code.setVisibility(View.VISIBLE);
                switch_pwd_text.setVisibility(View.VISIBLE);
                updateLoginBtn(code);
                // The recursive call passes get_code, whose id is code_btn, so it takes the first
                // case: start the SMS countdown, disable the button and request a code. After a
                // later switch back from password mode, the SMS timer has been cancelled and the
                // user has to tap for a new code.
                if (isFirstSwitchToCodeLogin) {
                    onClick(get_code);//第一次切换到验证码登录时直接发送验证码
                }
                isFirstSwitchToCodeLogin = false;
                break;
            case R.id.forgot_pwd:
                Util.getEventCount(this, "login_page_forget_pw_btn");
                Intent intent = new Intent(LoginActivity.this , LoginPwdActivity.class);
                intent.putExtra("type" , "LoginActivity");
                intent.putExtra("phone" , phoneNum);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.login_btn:
                //密码登录
                if (pwd.getVisibility() == View.VISIBLE && checkPwd()) {
                    Util.getEventCount(this,"maidian4");
                    login(PWD);
                }else if(code.getVisibility() == View.VISIBLE && checkCode()){//验证码登录
                    Util.getEventCount(this,"maidian4");
                    login(CODE);
                }
                break;
            case R.id.voice_code:
                Util.getEventCount(this, "login_page_msg_acq");
                // This uses its own timer field, so any SMS countdown still running is kept.
                timerVStart();
                voice_code.setEnabled(false);
                getVoiceCode();
                break;

        }
    }

    /**
     * 校验密码是否有效
     */
    private boolean checkPwd() {
        // Only emptiness is checked; length and format are left to the server response.
        if (TextUtils.isEmpty(pwd.getText().toString())) {
            ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.register_pwd_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 校验验证码是否有效
     */
    private boolean checkCode() {
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_code_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 按可见输入框设置登录按钮状态
     */
    private void updateLoginBtn(EditText field) {
        if (!TextUtils.isEmpty(field.getText().toString())) {
            login.setEnabled(true);
            login.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
        }else {
            login.setEnabled(false);
            login.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        }
    }

    /**
     * 验证码定时器
     */
    private void timerSatrt() {
        // Ticks every 1000 ms for 60000 ms; for example, a tick with 42 300 ms left shows "42s"
        // because the division truncates.
        timer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long l) {
                get_code.setText((int) (l / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // The voice-code option only becomes visible when an SMS countdown runs to the
                // end, not when it is cancelled by switching to password login.
                get_code.setText(getResources().getString(R.string.get_code_again));
                get_code.setEnabled(true);
                voice_layout.setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    /**
     * 语音验证码定时器
     */
    private void timerVStart() {
        voiceTimer = new CountDownTimer(60000L , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 59 800 becomes 59 800 and then 59,
                // giving "59s"; within 60 000 ms this gives the same result as dividing first.
                voice_code.setText((int)millisUntilFinished / 1000+"s");
            }

            @Override
            public void onFinish() {
                voice_code.setText(getResources().getString(R.string.get_code_again));
                // The theme colour is set only here, so the text keeps whatever colour it had
                // while counting down.
                voice_code.setTextColor(getResources().getColor(R.color.colorTheme));
                voice_code.setEnabled(true);
            }
        };
        voiceTimer.start();
    }
    /**
     * 显示用户可登录不可注册的dialog
     */
    private void showUserTypeTishiDialog(int userType){
        if (userType == -1) {
            return ;
        }

        dialog = new Dialog(this , R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.user_type_view , null);
        dialog.setContentView(view);
        TextView contentText = (TextView) view.findViewById(R.id.content);
        TextView pingceText = (TextView) view.findViewById(R.id.pingce);

        String text = "";
        // Only types 1 and 4 get text; any other value except -1 still shows the dialog, with
        // empty content.
        if (userType == 1) {
           text = "随心分期是示例集团旗下一款金融产品，您是示例集团的老用户，您可以直接登录，无需注册。";
        }else if(userType == 4){
            text = "随心分期是示例集团旗下一款金融产品，您是示例金融的老用户，您可以直接登录，无需注册。";
        }
       // The text is passed through Html.fromHtml, so any markup in it would be rendered rather
       // than shown literally.
       contentText.setText(Html.fromHtml(text));

        // Only this view closes the dialog through code; the shown code sets no cancel flags on
        // it.
        pingceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //window设置大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80 % of the screen's height in landscape and of its width otherwise, divided
        // first and then multiplied; for example, 1085 px gives 108 * 8 = 864 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (Util.getDisplayMetrics(this).heightPixels / 10) * 8;
        }else {
            layoutParams.width = (Util.getDisplayMetrics(this).widthPixels / 10) * 8;
        }
        window.setAttributes(layoutParams);
        dialog.show();
    }
    /**
     * 获取手机验证码
     */
    private void getMsgCode() {
        // The SMS code request runs after the button is already locked; both outcomes only show a
        // toast, and on success the toast shows the response's show_err text.
        new GetCodeImpl().getCode(this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ResponseModel model = (ResponseModel)data;
                ToastUtil.makeText(getApplicationContext(), model.getShow_err(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        // A cast failure on success is caught and printed, so no toast appears in that case.
        new LoginVoiceCodeImpl().getCode(this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    ResponseModel model = (ResponseModel)data;
                    ToastUtil.makeText(LoginActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(LoginActivity.this ,message , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登录逻辑
     */
    private void login(int loginType){
        // The progress bar and setClickable(false) block a second login tap until one of the
        // callbacks restores them.
        progressBar.setVisibility(View.VISIBLE);
        login.setClickable(false);
        //密码登录
        if (loginType == PWD) {
            new LoginInfoImpl().getLoginInfo(this , phoneNum, pwd.getText().toString(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        LoginInfoModel loginInfoModel = (LoginInfoModel)data;
                        // These four keys are what a successful login leaves in preferences;
                        // onFailure blanks token, global_token and user_name but leaves user_id as
                        // it was.
                        PreferenceUtils.putString(LoginActivity.this, "token", loginInfoModel.getToken());
                        PreferenceUtils.putString(LoginActivity.this , "user_id" , loginInfoModel.getUser_id());
                        PreferenceUtils.putString(LoginActivity.this, "user_name", loginInfoModel.getUser_name());
                        PreferenceUtils.putString(LoginActivity.this, "global_token", loginInfoModel.getGlobal_token());
                        // Called after the new values are stored and before the screen closes.
                        DepositoryAccountOpenStatus.refresh(getApplicationContext());
                        LogUtil.e("VV", "login_email:" + PreferenceUtils.getString(LoginActivity.this, "user_name", ""));
                        ToastUtil.makeText(getApplicationContext(), loginInfoModel.getShow_err(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        login.setClickable(true);
                        // finish() goes through this class's override, which sends the login
                        // broadcast, before the collector closes the remaining activities.
                        finish();
                        ActivityCollector.finishAllActivity();
                        overridePendingTransition(R.anim.anim_activity_left_enter,R.anim.anim_activity_right_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed password login also blanks any session values stored earlier.
                    PreferenceUtils.putString(LoginActivity.this, "token", "");
                    PreferenceUtils.putString(LoginActivity.this, "global_token", "");
                    PreferenceUtils.putString(LoginActivity.this, "user_name", "");
                    ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    login.setClickable(true);
                }
            });
        }else{
            //验证码登录
            new LoginWithCodeImpl().getLoginInfo(this , phoneNum, code.getText().toString(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        LoginWithCodeModel loginWithCodeModel = (LoginWithCodeModel)data;
                        PreferenceUtils.putString(LoginActivity.this , "token" , loginWithCodeModel.getToken());
                        PreferenceUtils.putString(LoginActivity.this , "global_token" , loginWithCodeModel.getGlobal_token());
                        PreferenceUtils.putString(LoginActivity.this , "user_name" , loginWithCodeModel.getUser_name());
                        PreferenceUtils.putString(LoginActivity.this , "user_id" , loginWithCodeModel.getUser_id());
                        // The progress bar and clickability are restored before branching, so the
                        // screen is usable again if the new-user dialog is shown.
                        progressBar.setVisibility(View.GONE);
                        login.setClickable(true);
                        DepositoryAccountOpenStatus.refresh(getApplicationContext());
                        // Only is_new == 1 keeps this activity open, and the response's show_err
                        // text becomes the dialog's tip instead of a toast.
                        if (loginWithCodeModel.getIs_new() == 1) {//新用户
                            showNewUserDialog(loginWithCodeModel.getShow_err());
                        }else {
                            finish();
                            ActivityCollector.finishAllActivity();
                            overridePendingTransition(R.anim.anim_activity_left_enter,R.anim.anim_activity_right_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    progressBar.setVisibility(View.GONE);
                    login.setClickable(true);
                    // Same blanking as the password failure path, again leaving user_id as it was.
                    PreferenceUtils.putString(LoginActivity.this, "token", "");
                    PreferenceUtils.putString(LoginActivity.this, "global_token", "");
                    PreferenceUtils.putString(LoginActivity.this, "user_name", "");
                    ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 如果用户是新用户，就展示推荐人dialog
     */
    private void showNewUserDialog(String notice){
        dialog = new Dialog(this , R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.new_user_dialog , null);
        // refer_edit is assigned only here, so saveReferer can run only after this dialog has been
        // built.
        refer_edit = (EditText) view.findViewById(R.id.referer_edit);
        TextView set_pay_pwd = (TextView) view.findViewById(R.id.setPaypwd);
        TextView go_to_borrow = (TextView) view.findViewById(R.id.go_to_borrow);
        TextView tip_view = (TextView) view.findViewById(R.id.tip);
        tip_view.setText(notice);
        dialog.setContentView(view);
        // Neither back nor an outside touch closes the dialog, so the user leaves it through one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //window设置大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Same 80 % width rule as the user-type dialog, with metrics taken from DisplayUtil.
            layoutParams.width = (DisplayUtil.getDisplayMetrics(this).heightPixels / 10) * 8;
        }else {
            layoutParams.width = (DisplayUtil.getDisplayMetrics(this).widthPixels / 10) * 8;
        }
        window.setAttributes(layoutParams);
        dialog.show();

        //设置支付密码
        set_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 leads on to the trade-password screen; type 1 closes the login flow.
                saveReferer(0);
            }
        });

        //进入借款页面
        go_to_borrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveReferer(1);
            }
        });
    }

    /**
     * 保存推荐人（如有填写）后关闭登录页面，type为0时进入交易密码界面
     */
    private void saveReferer(final int type){

        //没有填写推荐人
        if (TextUtils.isEmpty(refer_edit.getText().toString())) {
            // An empty referrer skips the request entirely; the dialog is dismissed and navigation
            // follows at once.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (type == 0) {
                //跳转到交易密码界面
                Intent intent = new Intent(LoginActivity.this , PwdsecurityActivity.class);
                intent.putExtra("ActivityType" , "LoginActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                finish();
                ActivityCollector.finishAllActivity();
            }else {
                finish();
                ActivityCollector.finishAllActivity();
                overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
            }
        }else {
            // The loading dialog covers the referrer request and is dismissed in both callbacks.
            final Dialog mdialog = DialogUtil.showLoadingDialog(this, "加载中...");
            mdialog.show();
            new SaveReferImpl().saveReferer(this, refer_edit.getText().toString(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // On success the new-user dialog is closed and the same type-based navigation
                    // as the empty-referrer branch follows.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Util.getEventCount(LoginActivity.this , "ref_verf_login");
                    mdialog.dismiss();
                    if (type == 0) {
                        //跳转到交易密码界面
                        Intent intent = new Intent(LoginActivity.this , PwdsecurityActivity.class);
                        intent.putExtra("ActivityType" , "LoginActivity");
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                        finish();
                        ActivityCollector.finishAllActivity();
                    }else {
                        finish();
                        ActivityCollector.finishAllActivity();
                        overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On failure the new-user dialog stays open, so the user can edit the referrer
                    // or clear it and choose again.
                    mdialog.dismiss();
                    ToastUtil.makeText(LoginActivity.this ,message , Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 发送登录广播
     */
    private void sendBroadcast(){
        // The no-argument overload builds the home-view intent and hands it to
        // Context.sendBroadcast(Intent); the extra marks the event as a login.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type" ,  BroadcastConsts.LOGIN);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdowns are cancelled so onTick and onFinish do not update views of a destroyed
        // activity.
        ActivityCollector.removeActivity(this);
        // Both fields are set to null after cancelling, so a second cancel would be skipped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    public void finish() {
        // Every call to finish() on this activity sends the login broadcast before the activity
        // finishes, including on the paths where the login did not succeed.
        sendBroadcast();
        super.finish();
    }
}
