/*
 * Collects a real name and ID number, and once both are filled and the ID passes Util.isIdno,
 * opens ZMWebViewActivity with them as extras. initView prefills the fields from preferences and
 * locks them when the user has a bound bank card or a stored zm_openid. The next button is
 * disabled on click to stop repeated launches and is re-enabled in onStop, which runs when the
 * launched screen covers this one. The static idCardaCcreditActivity field exposes the current
 * instance to other code and is cleared on destroy.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import okhttp3.Headers;

/**
* 芝麻授权界面
*/
public class IdCardaCcreditActivity extends BaseActivity {
    private ProgressBar progressBar;
    private EditText input_name;
    private EditText input_idno;
    private TextView error_info;
    private TextView next;
    private Headers headers;
    /**
     * Holds the most recently set-up instance; onDestroy clears it only if it still refers to the
     * instance being destroyed.
     */
    public static IdCardaCcreditActivity idCardaCcreditActivity;

    /**
     * Shows msg.obj as the error text and hides the spinner, so any message sent here must carry a
     * non-null obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            error_info.setText(msg.obj.toString());
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_id_carda_ccredit);
        baseInitView();
        initView();
    }
    private void initView(){
        setTitleText(getResources().getString(R.string.idcard_accredit));
        setBackClick();

        idCardaCcreditActivity = IdCardaCcreditActivity.this;

        input_name = (EditText) findViewById(R.id.input_name);
        input_idno = (EditText) findViewById(R.id.input_idno);

        input_name.setText(PreferenceUtils.getString(this, "real_name", ""));
        input_idno.setText(PreferenceUtils.getString(this, "idno", ""));
        // Either flag means identity data is already on record, so the prefilled values are shown
        // grey and cannot be edited.
        if (PreferenceUtils.getBoolean(this,"isBindBankCard",false)
                || !TextUtils.isEmpty(PreferenceUtils.getString(this,"zm_openid",""))){
            input_name.setEnabled(false);
            input_idno.setEnabled(false);
            input_name.setTextColor(getResources().getColor(R.color.colorGrayBtn));
            input_idno.setTextColor(getResources().getColor(R.color.colorGrayBtn));
        }else {
            input_name.setEnabled(true);
            input_idno.setEnabled(true);
            input_name.setTextColor(getResources().getColor(R.color.colorDefaultText));
            input_idno.setTextColor(getResources().getColor(R.color.colorDefaultText));
        }

        error_info = (TextView) findViewById(R.id.error_info);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        next = (TextView) findViewById(R.id.next);
        next.setClickable(false);
        // The initial button state follows the prefilled text: clickable with the green background
        // only when both fields have text.
        if (TextUtils.isEmpty(input_name.getText().toString()) || TextUtils.isEmpty(input_idno.getText().toString())){
            next.setClickable(false);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
        }else {
            next.setClickable(true);
            next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEmpty runs first and short-circuits, so the ID format is checked only once
                // both fields are filled, and each click shows at most one toast.
                if (checkEmpty() && checkIdno()) {
                    next.setClickable(false);
                    getAuthorizationInfo();
                }
            }
        });
        // Only the ID field is watched, so emptying just the name leaves the button active;
        // checkEmpty then catches it on click.
        input_idno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())){
                    next.setClickable(false);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }else {
                    next.setClickable(true);
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /*
    * 芝麻授权接口
    * */
    private void getAuthorizationInfo(){
        // Sends the field text as typed under the "real_name" and "id_no" extras and applies the
        // custom enter and exit animations.
        Intent intent = new Intent(IdCardaCcreditActivity.this, ZMWebViewActivity.class);
        intent.putExtra("real_name",input_name.getText().toString());
        intent.putExtra("id_no",input_idno.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
    }
    //验证空输入
    private boolean checkEmpty() {
        if (TextUtils.isEmpty(input_name.getText().toString())) {
            ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(input_idno.getText().toString())) {
            ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.input_idno), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    //验证身份证是否合法
    private boolean checkIdno(){
        // Util.isIdno decides the format; a failure shows a toast and blocks the launch.
        if (!Util.isIdno(input_idno.getText().toString())){
            ToastUtil.makeText(getApplicationContext(),getResources().getString(R.string.check_idno_text),Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Re-enables the button that onClick disabled, so the user can submit again after coming
        // back.
        next.setClickable(true);
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance registered when an older one is destroyed
        // later.
        if (idCardaCcreditActivity == this) {
            idCardaCcreditActivity = null;
        }
    }
}
