/*
 * Lets the user change the mobile number reserved with the depository account. The old number
 * comes from the "mobile" intent extra, and the user types a login password, a new number and an
 * SMS code. Three text watchers call checkEmpty(0) to enable or disable the submit button, while
 * clicks call checkEmpty(1), which also shows a toast for the first problem found and checks the
 * number format. Asking for a code starts a 60-second countdown run by handler and runnable, which
 * share code_time. Submitting shows a loading dialog, sends the three fields, and closes the
 * screen on success.
 */
package com.caltetra.qfq.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryChangeMobileProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryGetMobileCodeProcesser;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.DepositoryChangeMobileReq;
import com.caltetra.qfq.model.requestModel.MsgCodeReq;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.businessHelper.StringHelper;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

/**
 * 介绍:存管修改预留手机号
 */
public class DepositoryChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    private TextView mErrorTv;
    private TextView mMobileCodeBtn;
    private TextView mSubmitBtn;
    private EditText mMobileEt;
    private EditText mMobileCodeEt;
    private EditText mLoginPwdEt;
    /**
     * Shows the current reserved number passed in by the caller.
     */
    private TextView mOldMobileTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_change_mobile);
        baseInitView();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the activity is destroyed, so the countdown stops
        // posting and stops touching the code button after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        setBackClick();
        setTitleText(getString(R.string.change_depository_bind_mobile));

        mOldMobileTv = (TextView) findViewById(R.id.old_mobile_tv);
        // The old number is taken only from the "mobile" intent extra.
        mOldMobileTv.setText(getIntent().getStringExtra("mobile"));

        mLoginPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mMobileEt = (EditText) findViewById(R.id.new_mobile_et);
        mMobileCodeEt = (EditText) findViewById(R.id.mobile_code_et);
        mMobileCodeBtn = (TextView) findViewById(R.id.mobile_code_btn);
        mMobileCodeBtn.setOnClickListener(this);
        mErrorTv = (TextView) findViewById(R.id.error_tv);
        mSubmitBtn = (TextView) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        // Watchers are attached only after every field is found, because each watcher calls
        // submitBtnStatus, and that reads all three fields.
        addTextChangeListener();
    }

    private void addTextChangeListener() {

        // Each of the three watchers acts only in onTextChanged, so every edit in any field
        // re-evaluates whether the submit button is enabled.
        mLoginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMobileCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交按钮的状态
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void submitBtnStatus() {
        // Mode 0 checks only that the password, new number and code are non-empty, and it shows no
        // toast; the number format is checked only when the button is clicked. For example,
        // password "a", number "123" and code "1" enable the button, but tapping it then shows the
        // format error.
        if (checkEmpty(0)) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_code_btn://获取验证码
                // This check uses trimmed text, while checkEmpty and submit use the raw text.
                if (TextUtils.isEmpty(mMobileEt.getText().toString().trim())) {
                    ToastUtil.showTextShort(getResources().getString(R.string.input_new_mobile));
                    break;
                }
                // For a valid number, the button is disabled and the countdown starts before the
                // request is sent, so the countdown runs whatever the request returns. With
                // code_time at 60 and the first tick after 1000 ms, the button first shows 59.
                if (Util.isMobileNO(mMobileEt.getText().toString().trim())) {
                    code_time = 60;
                    mMobileCodeBtn.setEnabled(false);
                    handler.postDelayed(runnable, 1000);
                    getCode();
                } else {
                    ToastUtil.showTextShort("手机号格式错误");
                }
                break;

            case R.id.submit_btn://提交
                // Mode 1 shows a toast for the first rule that fails, in the order password, empty
                // number, number format, code, and submit runs only when all of them pass.
                if (checkEmpty(1)) {
                    submit();
                }
                break;
        }
    }


    /**
     * A type of 1 shows toasts and adds the number format check. Any other value, such as the 0
     * used by submitBtnStatus, returns the emptiness verdict silently.
     */
    private boolean checkEmpty(int type) {
        if (TextUtils.isEmpty(mLoginPwdEt.getText().toString())) {
            if (type == 1) {
                ToastUtil.showTextShort("请输入登录密码");
            }
            return false;
        }

        if (TextUtils.isEmpty(mMobileEt.getText().toString())) {
            if (type == 1) {
                ToastUtil.showTextShort(getString(R.string.input_new_mobile));
            }
            return false;
        }

        if (type == 1 && !TextUtils.isEmpty(mMobileEt.getText().toString())) {
            if (!Util.isMobileNO(mMobileEt.getText().toString())) {
                ToastUtil.showTextShort(getString(R.string.new_mobile_error));
                return false;
            }
        }

        if (TextUtils.isEmpty(mMobileCodeEt.getText().toString())) {
            if (type == 1) {
                ToastUtil.showTextShort(getString(R.string.input_mobile_code));
            }
            return false;
        }

        return true;
    }

    /**
     * Seconds left on the code button; set to 60 on each code request and lowered by runnable once
     * per second.
     */
    private int code_time;
    Handler handler = new Handler();
    /**
     * Each tick lowers code_time, shows it on the button, and posts itself again one second later.
     * When code_time reaches 0, resetBtn removes that pending post, so the loop ends after 60
     * ticks and the label goes back to the default text.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                code_time--;
                mMobileCodeBtn.setText(Integer.toString(code_time));
                // The tick reposts before the zero check so that removeCallbacks in resetBtn
                // cancels this very post and no further tick runs.
                handler.postDelayed(this, 1000);
                if (code_time == 0) {//验证码时间到后
                    resetBtn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stops the countdown and makes the code button usable again with its default label.
     */
    private void resetBtn() {
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);// 关闭定时器处理
            }
            mMobileCodeBtn.setEnabled(true);
            mMobileCodeBtn.setText("获取验证码");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        //弹出加载页
        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(loadingDialog);

        DepositoryChangeMobileReq request = new DepositoryChangeMobileReq();
        request.setPassword(mLoginPwdEt.getText().toString());
        request.setMobile(mMobileEt.getText().toString());
        request.setMobile_code(mMobileCodeEt.getText().toString());
        // On success the server's show_err text is shown and the screen finishes. On failure only
        // the text is shown, so the user can edit the fields and submit again.
        new DepositoryChangeMobileProcesser().setContext(this).setRequestData(request).setCallBack(new DataCallBackFull<ResponseModel>() {
            @Override
            public void onApiSuccess(ResponseModel data) {
                ToastUtil.showTextShort(data.getShow_err());
                finish();
            }

            @Override
            public void onApiFailure(ResponseModel data) {
                ToastUtil.showTextShort(data.getShow_err());
            }

            @Override
            public void onFinish() {
                DialogUtil.dismissDialog(loadingDialog);
            }
        }).execute();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        MsgCodeReq data = new MsgCodeReq();
        data.setMobile(mMobileEt.getText().toString().trim());
        // Results of the code request only produce toasts; the countdown started in onClick runs
        // on its own regardless.
        new DepositoryGetMobileCodeProcesser().setContext(this).setRequestData(data).setCallBack(new DataCallBackFull<ResponseModel>() {
            @Override
            public void onApiSuccess(ResponseModel data) {
                ToastUtil.showTextShort(StringHelper.getShowErr(data));
            }

            @Override
            public void onApiFailure(ResponseModel data) {
                ToastUtil.showTextShort(StringHelper.getShowErr(data));
            }

            @Override
            public void networkException(XsBaseException e) {
                ToastUtil.showTextShort(e.toString());
            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }
}
