/*
 * Handles the first step of sign-in, where the user types a phone number. The next-step button is
 * enabled only while the text passes Util.isMobileNO or is exactly eleven characters long. A tap
 * checks again (non-empty first, then Util.isMobileNO) and asks UserTypeImpl for the user type of
 * that number. On success the number is stored under the "user_phone" preference, and goNext sends
 * the user to registration, login or an investor tips screen, with login receiving the type as an
 * extra for types 1 and 4. The activity registers with ActivityCollector when created and
 * unregisters when destroyed.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.caltetra.qfq.interfacesimplements.UserTypeImpl;
import com.caltetra.qfq.model.UserTypeModel;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class EnterPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    private TextView next_step;
    private EditText phone;
    private ProgressBar progressBar;
    private Bitmap bitmap;
    private static final String TAG = "EnterPhoneActivity";
    private TextView tv_flavor;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_enter_phone);
        baseInitView();
        initView();
        // Paired with removeActivity in onDestroy so the collector never keeps a destroyed
        // instance.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // The isRecycled check keeps a second recycle call from being made on an already released
        // bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private String getReferer() {
        if ("sxfq".equals("yingyongbao"))
            return "15000000005";
        if ("sxfq".equals("360"))
            return "15000000001";
        if ("sxfq".equals("wandoujia"))
            return "15000000010";
        if ("sxfq".equals("xiaomi"))
            return "15000000004";
        if ("sxfq".equals("huawei"))
            return "15000000008";
        if ("sxfq".equals("meizu"))
            return "15000000007";
        if ("sxfq".equals("vivo"))
            return "15000000002";
        if ("sxfq".equals("anzhi"))
            return "15000000003";
        if ("sxfq".equals("oppo"))
            return "15000000009";
        if ("sxfq".equals("sougou"))
            return "15000000006";
        return "";
    }

    private void initView() {
        setTitleText(this.getResources().getString(R.string.app_name));
        setBackClick();
        phone = (EditText) this.findViewById(R.id.act_enter_phone_edt_phone);
        next_step = (TextView) this.findViewById(R.id.act_enter_phone_tv_next_step);
        progressBar = (ProgressBar) this.findViewById(R.id.act_enter_phone_progressBar);
        next_step.setOnClickListener(this);
        phone.addTextChangedListener(this);
        // The button starts disabled and grey; afterTextChanged is the only place that enables it
        // again.
        next_step.setEnabled(false);
        next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));

        tv_flavor = (TextView) this.findViewById(R.id.tv_flavor);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.act_enter_phone_tv_next_step:
                nextStep();
                break;
        }
    }

    private void nextStep() {
        // The button rule and this check differ: an 11-character string that Util.isMobileNO
        // rejects still enables the button, and this method then shows the check_mobile_text
        // toast.
        if (!isFilledPhone()) {
            ToastUtil.makeText(this, getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();
        } else {
            if (isMobile())
                fetchUserType();
            else {
                ToastUtil.makeText(this, getString(R.string.check_mobile_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchUserType() {
        Util.getEventCount(this, "maidian2");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The number is captured before the request, so the stored preference matches the number
        // that was sent even if the field is edited while waiting.
        final String phoneStr = phone.getText().toString();
        new UserTypeImpl().getUserType(this, phoneStr, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Any exception thrown during the cast or the navigation is printed and swallowed,
                // and no message is shown to the user.
                try {
                    UserTypeModel model = (UserTypeModel) object;
                    // The number is saved only after the server answers successfully; a failed
                    // lookup leaves the earlier value in place.
                    PreferenceUtils.putString(EnterPhoneActivity.this, "user_phone", phoneStr);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    goNext(model);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void goNext(UserTypeModel model) {
        Intent intent = new Intent();
        // Routing by type: 2 opens the investor tips screen; 1 and 4 open login with the type as
        // an extra; 5 opens login without it. Type 0 and every other value, for example 3, open
        // registration.
        switch (model.getUser_type()) {
            case 0:
                intent.setClass(EnterPhoneActivity.this, RegisterActivity.class);
                startActivity(intent);
                // overridePendingTransition takes effect only when called right after
                // startActivity; the login route used for types 1 and 4 keeps the default
                // animation.
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

                break;
            case 1:
                showUserTypeTishiDialog(1);
                break;

            case 2:
                intent.setClass(this, InvestUserTipsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case 4:
                showUserTypeTishiDialog(4);
                break;

            case 5:
                intent.setClass(EnterPhoneActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            default:
                intent.setClass(EnterPhoneActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
        }
    }

    /**
     * Starts LoginActivity with userType under the "user_type" extra, without any transition
     * override.
     */
    private void showUserTypeTishiDialog(int userType) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("user_type", userType);
        startActivity(intent);
    }


    private boolean isMobile() {
        return Util.isMobileNO(phone.getText().toString());

    }

    private boolean isFilledPhone() {
        return !TextUtils.isEmpty(phone.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // isFilledPhone is checked first, so an empty field keeps the button disabled before any
        // length or pattern test runs.
        if (isFilledPhone() && (isMobile() || phone.getText().toString().length() == 11)) {
            next_step.setEnabled(true);
            next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
        } else {
            next_step.setEnabled(false);
            next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        }
    }
}
