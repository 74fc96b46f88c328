/*
 * Sets up a nickname-editing screen: the save button starts unclickable and becomes clickable,
 * with the login_bg background, once the field holds text, and tapping it shows a short toast.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.ToastUtil;

public class NickNameActivity extends BaseActivity {
    private TextView save_btn;
    private EditText nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_nick_name);
        baseInitView();
        initView();

    }

    private void initView(){
        setTitleText(getResources().getString(R.string.username));
        setBackClick();
        nickname = (EditText)findViewById(R.id.nickname);
        save_btn = (TextView)findViewById(R.id.save_btn);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit; non-empty text makes the button clickable and swaps its
                // background, and no branch here turns it back off.
                if(!TextUtils.isEmpty(s)){
                    save_btn.setClickable(true);
                    save_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only shows a toast with fixed text; the entered nickname is not read or
                // stored here.
                ToastUtil.makeText(getApplicationContext(),"保存",Toast.LENGTH_SHORT).show();
            }
        });
        // Comes after the click listener is attached, because setOnClickListener makes a view
        // clickable, so disabling it earlier would be undone.
        save_btn.setClickable(false);

    }
}
