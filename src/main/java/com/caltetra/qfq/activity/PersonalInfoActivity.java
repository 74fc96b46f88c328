/*
 * Shows the signed-in user's profile details read from a UserModel that is passed serialized in
 * the launching intent's extras. The mobile number, real name and ID number go through
 * Util.replaceString with an asterisk and two numeric arguments before display. Sex is shown as
 * one of two labels from an integer code.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.Util;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout nickname_linear;
    private LinearLayout email_linear;
    private LinearLayout phone_linear;
    private LinearLayout sex_linear;

    private TextView nickname;
    private TextView email;
    private TextView phone;
    private TextView realname;
    private TextView sex;
    private TextView idno;

    private UserModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_personal_info);
        baseInitView();
        initView();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.personal_info_title));
        setBackClick();
        nickname_linear = (LinearLayout) findViewById(R.id.nickname_linear);
        email_linear = (LinearLayout) findViewById(R.id.email_linear);
        phone_linear = (LinearLayout) findViewById(R.id.cellphone_linear);
        sex_linear = (LinearLayout) findViewById(R.id.sex_linear);

        nickname = (TextView) findViewById(R.id.nickname);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.cellphone);
        realname = (TextView) findViewById(R.id.realname);
        sex = (TextView) findViewById(R.id.sex);
        idno = (TextView) findViewById(R.id.idno);

        nickname_linear.setOnClickListener(this);
        email_linear.setOnClickListener(this);
        phone_linear.setOnClickListener(this);
        sex_linear.setOnClickListener(this);
        // Without extras, every field keeps its layout default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any failure is caught and printed: a missing or wrong-typed model, or a null user or
            // ID-card block. The fields set before the failure keep their values and the rest stay
            // at their defaults.
            try {
                model = (UserModel) bundle.getSerializable("UserModel");
                nickname.setText(model.getUser_info().getUser_name());//昵称
                email.setText(model.getUser_info().getEmail());//邮箱
                phone.setText(Util.replaceString(model.getUser_info().getMobile(), "*", 3, 4));//手机号
                realname.setText(Util.replaceString(model.getUser_info().getIdcard_info().getReal_name(), "*", 0, 1));//真实姓名
                // A code of 0 shows 女 (female); every other value shows 男 (male).
                sex.setText(model.getUser_info().getSex() == 0 ? "女" : "男");//性别
                idno.setText(Util.replaceString(model.getUser_info().getIdcard_info().getIdno(), "*", 4, 2));//身份证号

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The rows are registered for clicks, but this handler only reads the id and starts
        // nothing.
        v.getId();
    }

    /**
     * Opens the given activity with the right-enter / left-out animation pair applied to the
     * transition.
     */
    private void sstartActivity(Class<?> cls) {
        startActivity(new Intent(PersonalInfoActivity.this, cls));
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }
}
