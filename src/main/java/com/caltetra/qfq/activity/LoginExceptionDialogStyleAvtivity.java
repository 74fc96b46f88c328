/*
 * Shows a blocking dialog-styled screen whose title, message and two button labels come from
 * intent extras, each falling back to "提示" when missing or empty. Either button first wipes the
 * stored user info, application data and cache through clearCache. The left button restarts
 * MainActivity in a new task that replaces the current one. The right button opens
 * LoginPwdActivity for a result and closes this screen only when that returns RESULT_OK with the
 * matching request code. Back presses and stray touches are consumed, so a button is the only way
 * out.
 */
package com.caltetra.qfq.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.CacheUtil;
import com.caltetra.qfq.utils.common.Util;

public class LoginExceptionDialogStyleAvtivity extends Activity implements View.OnClickListener{
    private TextView mTitle,mContent,mLeftButton, mRightButton;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult; both
     * places must use this same field.
     */
    private int REUESTCODE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);   //设置布局的宽度和高度
        WindowManager.LayoutParams lp = window.getAttributes();    //获取对话框当前的参数值
        Configuration mConfiguration = this.getResources().getConfiguration();
        // In landscape the height is used and in portrait the width, so the dialog is 80% of that
        // side.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The integer division happens before the multiply: 1080 px gives 1080 / 10 * 8 = 864,
            // and 1085 px also gives 864.
            lp.width = Util.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        // Only the width changes here; the height stays WRAP_CONTENT from setLayout.
        window.setAttributes(lp);
        // initView must run before initData, which writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String left = intent.getStringExtra("left");
        String right = intent.getStringExtra("right");
        mTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        mContent.setText(TextUtils.isEmpty(content) ? "提示" : content);
        mLeftButton.setText(TextUtils.isEmpty(left) ? "提示" : left);
        mRightButton.setText(TextUtils.isEmpty(right) ? "提示" : right);
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mLeftButton = findViewById(R.id.left_button);
        mLeftButton.setOnClickListener(this);
        mRightButton = findViewById(R.id.right_button);
        mRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                clearCache();
                Intent intent1 = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every activity in the task, this one
                // included, so MainActivity becomes the only screen.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_activity_alph_enter,
                        R.anim.anim_activity_alph_out);
                break;

            case R.id.right_button:
                clearCache();
                startActivityForResult(new Intent(this, LoginPwdActivity.class),
                        REUESTCODE);
                overridePendingTransition(R.anim.anim_activity_right_enter,
                        R.anim.anim_activity_left_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REUESTCODE) {
                // LoginPwdActivity calls setResult(RESULT_OK) before finishing after a successful
                // reset; a cancelled or failed reset leaves this dialog open.
                finish();
            }
        }
    }

    /**
     * Runs before either navigation so the next screen starts without the old session's data.
     */
    private void clearCache() {
        // 清除用户信息
        Util.clearUserInfo(this);
        // 清除应用数据
        Util.cleanApplicationData(this);
        // 清除缓存
        CacheUtil.getInstance().clearAllCache(getApplicationContext());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the dialog from being dismissed without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true skips Activity's default handling, which can finish a dialog-styled
        // activity on a touch outside its window.
        return true;
    }
}
