/*
 * Collects an account, password and image captcha for the site whose password-recovery and
 * registration pages it opens. It fetches the captcha image through XueXinWangCodeImpl and submits
 * all three values through XueXinWangProveImpl. A captcha can only be requested once both account
 * and password are filled, either by tapping the image or by focusing the captcha field.
 * Submission stays blocked until all three fields are non-empty. progressBar tracks the captcha
 * request and progressBarr tracks the submission, so the two can show independently. A successful
 * submit broadcasts to the home view and closes the activity.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.XueXinWangCodeImpl;
import com.caltetra.qfq.interfacesimplements.XueXinWangProveImpl;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.XueXinWangInfoModel;
import com.caltetra.qfq.utils.common.Base64;
import com.caltetra.qfq.utils.common.ImageUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

/**
 * 学信认证
 */

public class XueXinProveActivity extends BaseActivity implements View.OnClickListener {

    private ImageView xuexin_icon, code_img;
    private TextView confirm;
    private EditText account, pwd, code;
    private RelativeLayout code_layout;
    private ProgressBar progressBar, progressBarr;
    /**
     * Holds the gray header icon decoded in initView, kept in a field so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    private LinearLayout code_view;
    private long text_change_time = 0;
    private TextView textView_forget_xuexin_pwd,textView_no_xuexin_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_xue_xin_prove);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.xuexinwang_certificate));
        setBackClick();
        xuexin_icon = (ImageView) findViewById(R.id.xuexin_icon);
        // Decoded here into the field instead of being set by resource id, which gives onDestroy a
        // Bitmap to recycle.
        bitmap = ImageUtil.readBitMap(XueXinProveActivity.this, R.drawable.xuexin_icon_gray);
        xuexin_icon.setImageBitmap(bitmap);
        account = (EditText) findViewById(R.id.xuexin_account);
        pwd = (EditText) findViewById(R.id.xuexin_pwd);
        code = (EditText) findViewById(R.id.xuexin_code);
        code_img = (ImageView) findViewById(R.id.img_code);
        confirm = (TextView) findViewById(R.id.xuexin_confirm);
        textView_forget_xuexin_pwd = (TextView) findViewById(R.id.textView_forget_xuexin_pwd);
        textView_no_xuexin_account = (TextView) findViewById(R.id.textView_no_xuexin_account);
        code_layout = (RelativeLayout) findViewById(R.id.img_code_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarr = (ProgressBar) findViewById(R.id.progressBarr);
        code_view = (LinearLayout) findViewById(R.id.code_view);

        // Must run after account has been looked up above; calling it earlier would dereference a
        // null EditText.
        initData();

        code_img.setOnClickListener(this);
        confirm.setOnClickListener(this);
        textView_forget_xuexin_pwd.setOnClickListener(this);
        textView_no_xuexin_account.setOnClickListener(this);
        // Submit starts enabled; the confirm case in onClick disables it while a request runs, and
        // both callbacks of xuexinProve enable it again.
        confirm.setClickable(true);
        // code_layout shares this listener, but onClick has no case for its id, so its clicks
        // match nothing in the switch.
        code_layout.setOnClickListener(this);
        // Gaining focus on the captcha field silently requests a fresh captcha when account and
        // password are both filled; unlike tapping the image, an empty field here gives no toast.
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!TextUtils.isEmpty(account.getText().toString())&&!TextUtils.isEmpty(pwd.getText().toString())){
                        getXueXinCode();
                    }
                }
            }
        });
    }

    private void initData(){
        // Prefills the account from the preference key "xuexin_account111", or leaves it empty
        // when the key is absent; this class never writes that key.
        account.setText(PreferenceUtils.getString(XueXinProveActivity.this, "xuexin_account111", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_code:  //点击获取学信网验证码
                if(!TextUtils.isEmpty(account.getText().toString())&&!TextUtils.isEmpty(pwd.getText().toString())){
                    getXueXinCode();
                }else {
                    ToastUtil.showTextShort("请输入学信网账号和密码");
                }
                break;
            case R.id.textView_forget_xuexin_pwd: //忘记学信网密码
                startWebViewActivity("找回密码","https://account.chsi.com.cn/account/password!retrive");
                break;
            case R.id.textView_no_xuexin_account:  //账号注册
                startWebViewActivity("账号注册","https://account.chsi.com.cn/account/preregister.action?from=chsi-home");
                break;
            // Runs only after checkEmpty passes; confirm is disabled before the request starts, so
            // a second tap cannot start a second submission.
            case R.id.xuexin_confirm:
                if (checkEmpty()) {
                    Util.getEventCount(this, "edu_auth_save_btn");
                    confirm.setClickable(false);
                    xuexinProve();
                }
                break;
        }
    }

    /**
     * Both links open through WebViewActivity with the same "type" extra of 1 and the same
     * slide-in transition; only the title and URL differ.
     */
    private void startWebViewActivity(String title,String url){
        Intent intent = new Intent(XueXinProveActivity.this, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("type",1);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Checks account, then password, then captcha, and toasts only the first empty one; for
     * example, with password and captcha both empty, only the password toast appears.
     */
    private boolean checkEmpty() {
        if (TextUtils.isEmpty(account.getText().toString())) {
            ToastUtil.makeText(XueXinProveActivity.this, "请填写学信网账号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(pwd.getText().toString())) {
            ToastUtil.makeText(XueXinProveActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
            return false;

        } else if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.makeText(XueXinProveActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    //学信网认证
    private void xuexinProve() {
        if (progressBarr != null) {
            progressBarr.setVisibility(View.VISIBLE);
        }
        XueXinWangProveImpl xueXinWangProve = new XueXinWangProveImpl();
        // Sends the raw text of the three fields. On success the server's show_err text is toasted
        // even though the call succeeded.
        xueXinWangProve.xuexinProveInfo(XueXinProveActivity.this, account.getText().toString(), pwd.getText().toString(), code.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ResponseModel response = (ResponseModel) object;
                ToastUtil.makeText(XueXinProveActivity.this, response.getShow_err(), Toast.LENGTH_SHORT).show();
                if (progressBarr != null) {
                    progressBarr.setVisibility(View.GONE);
                }
                confirm.setClickable(true);
                // Tells the home view about the new authorization before this screen closes.
                sendBroadcast();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.makeText(XueXinProveActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (progressBarr != null) {
                    progressBarr.setVisibility(View.GONE);
                }
                confirm.setClickable(true);
            }
        });
    }

    /**
     * Each call builds a new XueXinWangCodeImpl and shows progressBar until the callback returns.
     */
    private void getXueXinCode() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        XueXinWangCodeImpl xueXinWangCode = new XueXinWangCodeImpl();
        xueXinWangCode.getXueXinWangInfo(XueXinProveActivity.this, account.getText().toString(), pwd.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    XueXinWangInfoModel xueXinWangInfoModel = (XueXinWangInfoModel) object;
                    // Starts as an empty array, so a missing or empty verify_code skips decoding
                    // and leaves the previous captcha image on screen.
                    byte[] imgBytes = new byte[0];
                    if (!TextUtils.isEmpty(xueXinWangInfoModel.getVerify_code())) {
                        imgBytes = Base64.decode(xueXinWangInfoModel.getVerify_code());
                    }
                    // Also guards against a decode that yields no bytes; only non-empty data
                    // reaches BitmapFactory.
                    if (imgBytes.length > 0) {
                        // decodeByteArray returns null for bytes it cannot decode, and
                        // setImageBitmap(null) then clears the captcha image.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        code_img.setImageBitmap(bitmap);
                    }

                } catch (Exception e) {
                    // A failed cast or decode is only printed; the finally block still hides
                    // progressBar in every case.
                    e.printStackTrace();
                } finally {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.makeText(XueXinProveActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    private void sendBroadcast() {
        // Tells the home view which authorization finished through the type extra
        // BroadcastConsts.XXW_SHOUQUAN.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.XXW_SHOUQUAN);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after recycle keeps a second pass through this code from recycling
        // the same Bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }
}
