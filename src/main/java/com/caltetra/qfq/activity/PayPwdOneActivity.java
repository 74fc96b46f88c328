/*
 * Runs the identity check before a pay password is set. It shows the phone number saved under
 * "user_phone", lets the user request an SMS code, which starts a 60-second countdown on the
 * button, or a voice code. Next stays disabled until the code field holds at least six characters.
 * Next then passes the phone and code to PayPwdTwoActivity.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetPayPwdCodeImpl;
import com.caltetra.qfq.interfacesimplements.GetPayPwdVoiceCodeImpl;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class PayPwdOneActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Points at the live instance: initView sets it, and onDestroy clears it only if it still
     * refers to this one, so destroying an older screen does not wipe a newer one.
     */
    public static PayPwdOneActivity payPwdOneActivity;
    private TextView next,get_code,voice_code,phone;
    private EditText code;
    /**
     * Non-null while a countdown runs; onClick reads it to ignore repeat code requests, and
     * onFinish and onDestroy reset it to null.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_pay_pwd_activity_one);
        baseInitView();
        initView();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.shenfen_check));
        setBackClick();
        payPwdOneActivity = this;
        phone = (TextView)findViewById(R.id.phone);
        code = (EditText)findViewById(R.id.code);
        get_code = (TextView)findViewById(R.id.get_code);
        voice_code = (TextView)findViewById(R.id.voice_code);
        next = (TextView)findViewById(R.id.next);
        get_code.setOnClickListener(this);
        voice_code.setOnClickListener(this);
        next.setOnClickListener(this);
        // An empty default here makes every later checkPhone call fail with the input_phone_hint
        // toast.
        phone.setText(PreferenceUtils.getString(this,"user_phone",""));
        // Set after setOnClickListener, which would otherwise have left the button clickable.
        next.setClickable(false);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters enable Next with the login_bg look; for example, five
                // characters fall to the else branch, so deleting back below six disables it
                // again.
                if(!TextUtils.isEmpty(s) && s.toString().length() >= 6){
                    next.setClickable(true);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }else {
                    next.setClickable(false);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                // While a countdown runs this tap does nothing; the timer starts before the
                // request so a quick second tap cannot send another.
                if(timer == null && checkPhone()){
                    timerStart();
                    getCode();
                }
                break;
            case R.id.voice_code:
                // No timer guard here, so each tap with a valid phone sends a new voice-code
                // request.
                if(checkPhone()){
                    getVoiceCode();
                }
                break;
            case R.id.next:
                // Only the phone is checked here, because the code length is already enforced by
                // Next's clickable state.
                if(checkPhone()){
                    Intent intent = new Intent();
                    intent.setClass(this,PayPwdTwoActivity.class);
                    intent.putExtra("phone",phone.getText().toString());
                    intent.putExtra("code",code.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty phone that passes Util.isMobileNO; otherwise it shows a
     * toast naming which check failed and returns false.
     */
    private boolean checkPhone(){
        if(TextUtils.isEmpty(phone.getText().toString())){
            ToastUtil.makeText(this,getResources().getString(R.string.input_phone_hint),Toast.LENGTH_SHORT).show();
            return false;
        }else if (!Util.isMobileNO(phone.getText().toString())){
            ToastUtil.makeText(this,getResources().getString(R.string.check_mobile_text),Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getCode(){
        GetPayPwdCodeImpl getPayPwdCodeImpl = new GetPayPwdCodeImpl();
        // The result comes through the callback: success casts the object to ResponseModel and
        // shows its getShow_err text, and failure shows the error string.
        getPayPwdCodeImpl.getCodeInfo(this, phone.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ResponseModel responseModel = (ResponseModel)object;
                ToastUtil.makeText(PayPwdOneActivity.this,responseModel.getShow_err(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(PayPwdOneActivity.this,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getVoiceCode(){
        GetPayPwdVoiceCodeImpl getPayPwdVoiceCodeImpl = new GetPayPwdVoiceCodeImpl();
        // Reports the outcome the same way as getCode.
        getPayPwdVoiceCodeImpl.getPayPwdVoideCode(this, phone.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ResponseModel responseModel = (ResponseModel)object;
                ToastUtil.makeText(PayPwdOneActivity.this,responseModel.getShow_err(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(PayPwdOneActivity.this,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void timerStart(){
        get_code.setBackgroundColor(getResources().getColor(R.color.gray_code_bg));
        // Counts 60000 ms in 1000 ms steps; integer division drops the fraction, so 59400 ms left
        // shows "59s".
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                get_code.setText(millisUntilFinished/1000 + "s");
            }

            @Override
            public void onFinish() {
                get_code.setText(getResources().getString(R.string.get_code_again));
                get_code.setBackgroundColor(getResources().getColor(R.color.colorGetCodeBtn));
                // Clearing the field lets the next get_code tap start a new countdown and request.
                timer = null;
            }
        };
        timer.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating views of a destroyed screen.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(payPwdOneActivity == this){
            payPwdOneActivity = null;
        }
    }
}
