/*
 * Lets the user change their email. The user enters the old and new addresses, requests a
 * verification code for the new one, then submits all three values. Tapping the code button starts
 * a 60-second countdown on its label and sends the code request at the same moment. The save
 * button stays unclickable until the code field has text, and a text watcher toggles its
 * background and clickability. Both network calls only toast the server's show_err text or the
 * failure message, and the countdown timer is the one piece of state shared across clicks and
 * destruction.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.ChangeEmailImpl;
import com.caltetra.qfq.interfacesimplements.GetEmailCodeIImpl;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.utils.common.ToastUtil;

public class EmailActivity extends BaseActivity implements View.OnClickListener {
    private EditText old_email, new_email, code;
    private TextView save, code_btn;
    private ProgressBar progressbar;
    /**
     * Holds at most one running countdown: timer() cancels the old one before replacing it, and
     * onDestroy cancels and clears it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_email);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(this.getResources().getString(R.string.email));
        setBackClick();

        old_email = (EditText) this.findViewById(R.id.old_email);
        new_email = (EditText) this.findViewById(R.id.new_email);
        code = (EditText) this.findViewById(R.id.code);
        progressbar = (ProgressBar) this.findViewById(R.id.progressBar);

        code_btn = (TextView) this.findViewById(R.id.code_btn);
        save = (TextView) this.findViewById(R.id.save_btn);
        code_btn.setOnClickListener(this);
        save.setOnClickListener(this);
        // Must follow setOnClickListener, because setting a listener makes a view clickable again.
        save.setClickable(false);

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text, even one character, enables saving; clearing the field
                // disables it and switches back to the light background.
                if (!TextUtils.isEmpty(s)) {
                    save.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                    save.setClickable(true);
                } else {
                    save.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                    save.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick or onFinish calls from writing to the views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:
                // Only the new address must be filled to request a code; the old address is not
                // checked here or on save.
                if (checkEmpty()) {
                    // The countdown starts whatever the request's outcome, and a second tap
                    // cancels the running countdown and begins a fresh 60 seconds.
                    timer();
                    getCode();
                }
                break;
            case R.id.save_btn:
                // checkCode validates the new address and the code; the old address is sent
                // exactly as typed, even if empty.
                if (checkCode())
                    saveEmail();
                break;
            default:
                break;
        }

    }

    private void saveEmail() {
        new ChangeEmailImpl().changeEmailInfo(this, old_email.getText().toString(),
                new_email.getText().toString(),
                code.getText().toString(),
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        ResponseModel model = (ResponseModel) object;
                        // The server's show_err text is shown on success as well, so any
                        // confirmation wording comes from the response.
                        ToastUtil.makeText(EmailActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.makeText(EmailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Checks run in order, new address first and then code, and only the first missing value is
     * reported.
     */
    private boolean checkCode() {
        if (TextUtils.isEmpty(new_email.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.new_email_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.new_email_code_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean checkEmpty() {
        if (TextUtils.isEmpty(new_email.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.new_email_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void getCode() {
        new GetEmailCodeIImpl().getCode(this, new_email.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ResponseModel model = (ResponseModel) object;
                ToastUtil.makeText(EmailActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(EmailActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Runs a 60-second countdown with one-second ticks. Each tick shows whole seconds left, so
     * 59998 ms remaining is cut to 59 and shown as "59s".
     */
    private void timer() {

        // The grey background marks the counting state; onFinish restores the yellow one and the
        // retry label.
        code_btn.setBackgroundColor(getResources().getColor(R.color.gray_code_bg));
        if (timer != null) {
            // Cancelled first so two countdowns never write to the same label.
            timer.cancel();
        }
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) millisUntilFinished / 1000;
                code_btn.setText(time + "s");
            }

            @Override
            public void onFinish() {
                code_btn.setText(getResources().getString(R.string.get_code_again));
                code_btn.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
            }
        };
        timer.start();
    }
}
