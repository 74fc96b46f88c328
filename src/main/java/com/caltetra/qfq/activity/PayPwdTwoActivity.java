/*
 * Runs a two-step entry of a six-digit trading password on a custom on-screen keypad, then submits
 * both entries with the phone and code received in the launching intent. Key taps go through
 * keyClick into one of two digit lists, and setPwd mirrors the active list into six display boxes.
 * A text watcher on the sixth box moves the screen from the first entry to the confirmation entry
 * and enables or disables the confirm button. On confirm, equalList checks that both entries match
 * before savePayPwd sends them. On success it records the flag, shows a popup, and after two
 * seconds broadcasts the change and closes this screen and the earlier password screens.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.SavePayPwdImpl;
import com.caltetra.qfq.model.SavePayPwdModel;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置交易密码页面2
 */

public class PayPwdTwoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private LinearLayout pwd_linear, keyboard_view;
    private ImageView keyboard_close, key_back;
    private RelativeLayout pwd_edit_text;
    private TextView pwd_view, input_again_text, pwd_error, confirm, input_pwd_text;

    private TextView next;
    private TextView pwd_one;
    private TextView pwd_two;
    private TextView pwd_three;
    private TextView pwd_four;
    private TextView pwd_five;
    private TextView pwd_six;

    private ProgressBar progressBar;

    private TextView key_one;
    private TextView key_two;
    private TextView key_three;
    private TextView key_four;
    private TextView key_five;
    private TextView key_six;
    private TextView key_seven;
    private TextView key_eight;
    private TextView key_nine;
    private TextView key_zero;

    /**
     * Success popup, created fresh in showPopupWindow each time a save succeeds.
     */
    private PopupWindow mPopWindow;
    /**
     * Phase flags: FIRST while the first six digits are typed, SECOND while the confirmation is
     * typed; the watcher on pwd_six flips them once and they are never reset, so the first entry
     * cannot be edited after the switch.
     */
    private boolean FIRST = true;
    private boolean SECOND = false;
    private int flag = 0;

    /**
     * Digits of the first entry in tap order; list_second holds the confirmation digits. keyClick
     * caps each list at six items.
     */
    List<Integer> list = new ArrayList<Integer>();
    List<Integer> list_second = new ArrayList<Integer>();

    /**
     * Taken from the launching intent's "phone" and "code" extras and passed unchanged to the save
     * call; either may be null if the extra is absent.
     */
    private String phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because every findViewById lookup there
        // depends on it.
        setBaseContentView(R.layout.activity_reset_pay_pwd);
        baseInitView();
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.set_pay_pwd));
        setBackClick();
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        pwd_view = (TextView) findViewById(R.id.pwd_view);
        keyboard_view = (LinearLayout) findViewById(R.id.keyboard_view);
        pwd_linear = (LinearLayout) findViewById(R.id.pwd_linear);
        pwd_edit_text = (RelativeLayout) findViewById(R.id.pwd_edit_text);
        keyboard_close = (ImageView) findViewById(R.id.key_close);
        key_back = (ImageView) findViewById(R.id.key_back);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        input_again_text = (TextView) findViewById(R.id.confirm_pay_pwd_text);
        input_pwd_text = (TextView) findViewById(R.id.input_pwd_text);

        confirm = (TextView) findViewById(R.id.confirm);
        pwd_error = (TextView) findViewById(R.id.error_info);
        pwd_one = (TextView) findViewById(R.id.pwd_one);
        pwd_two = (TextView) findViewById(R.id.pwd_two);
        pwd_three = (TextView) findViewById(R.id.pwd_three);
        pwd_four = (TextView) findViewById(R.id.pwd_four);
        pwd_five = (TextView) findViewById(R.id.pwd_five);
        pwd_six = (TextView) findViewById(R.id.pwd_six);
        next = (TextView) findViewById(R.id.next);

        key_one = (TextView) findViewById(R.id.key_one);
        key_two = (TextView) findViewById(R.id.key_two);
        key_three = (TextView) findViewById(R.id.key_three);
        key_four = (TextView) findViewById(R.id.key_four);
        key_five = (TextView) findViewById(R.id.key_five);
        key_six = (TextView) findViewById(R.id.key_six);
        key_seven = (TextView) findViewById(R.id.key_seven);
        key_eight = (TextView) findViewById(R.id.key_eight);
        key_nine = (TextView) findViewById(R.id.key_nine);
        key_zero = (TextView) findViewById(R.id.key_zero);

        // Tapping the password area opens the keypad and the close icon hides it; digits only
        // change through the keypad keys.
        pwd_view.setOnClickListener(this);
        keyboard_close.setOnClickListener(this);
        next.setOnClickListener(this);
        confirm.setOnClickListener(this);
        key_back.setOnClickListener(this);

        key_one.setOnClickListener(this);
        key_two.setOnClickListener(this);
        key_three.setOnClickListener(this);
        key_four.setOnClickListener(this);
        key_five.setOnClickListener(this);
        key_six.setOnClickListener(this);
        key_seven.setOnClickListener(this);
        key_eight.setOnClickListener(this);
        key_nine.setOnClickListener(this);
        key_zero.setOnClickListener(this);

        // Touch listeners only recolour the keys while pressed. Click listeners still do the digit
        // work, because onTouch returns false.
        key_back.setOnTouchListener(this);
        key_one.setOnTouchListener(this);
        key_two.setOnTouchListener(this);
        key_three.setOnTouchListener(this);
        key_four.setOnTouchListener(this);
        key_five.setOnTouchListener(this);
        key_six.setOnTouchListener(this);
        key_seven.setOnTouchListener(this);
        key_eight.setOnTouchListener(this);
        key_nine.setOnTouchListener(this);
        key_zero.setOnTouchListener(this);


        // The watcher sits on the last box only, so it fires exactly when a sixth digit is shown
        // or that box is cleared.
        pwd_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the sixth box that leaves it empty (backspace, or clearEdtitext
                // below) falls to the else branch and disables confirm again.
                if (!TextUtils.isEmpty(s)) {
                    // Checked before the FIRST block, so when the first entry completes, confirm
                    // is not enabled yet. It becomes clickable only once the confirmation reaches
                    // six digits.
                    if (SECOND) {
                        confirm.setClickable(true);
                        confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                    }

                    if (FIRST) {
                        // Clearing the boxes sets pwd_six to empty, which re-enters this watcher
                        // at once and runs the else branch. The flags are flipped only after that
                        // nested call returns.
                        clearEdtitext();
                        FIRST = false;
                        SECOND = true;
                        input_again_text.setVisibility(View.VISIBLE);
                        input_pwd_text.setVisibility(View.GONE);
                        confirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    confirm.setClickable(false);
                    confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg_light));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 清空
     */
    private void clearEdtitext() {
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_view:
                keyboard_view.setVisibility(View.VISIBLE);
                break;
            case R.id.key_close:
                keyboard_view.setVisibility(View.GONE);
                break;
            case R.id.next:
                break;
            case R.id.key_back:
                // Any edit after a mismatch hides the error and puts back the green border.
                if (pwd_error.getVisibility() == View.VISIBLE) {
                    pwd_error.setVisibility(View.GONE);
                    pwd_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_bg));
                }

                // Backspace removes the last digit of whichever entry is active and redraws the
                // boxes. When a list is already empty nothing changes.
                if (FIRST) {
                    if (list != null && list.size() > 0) {
                        list.remove(list.size() - 1);
                        setPwd(list);
                    }
                }
                if (SECOND) {
                    if (list_second != null && list_second.size() > 0) {
                        list_second.remove(list_second.size() - 1);
                        setPwd(list_second);
                    }
                }
                break;
            case R.id.confirm:
                // A mismatch only shows the shaking error text and red border. Both lists are
                // kept, so the user can backspace and correct the confirmation.
                if (!equalList(list, list_second)) {
                    pwd_error.setVisibility(View.VISIBLE);
                    pwd_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_bg));
                    Animation animation = AnimationUtils.loadAnimation(PayPwdTwoActivity.this, R.anim.error_text_shake);
                    pwd_error.setAnimation(animation);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Confirm stays unclickable while the request runs so it cannot be sent twice.
                    // Both callbacks make it clickable again.
                    confirm.setClickable(false);
                    savePayPwd();
                }
                break;
            case R.id.key_one:
                keyClick(1);
                break;
            case R.id.key_two:
                keyClick(2);
                break;
            case R.id.key_three:
                keyClick(3);
                break;
            case R.id.key_four:
                keyClick(4);
                break;
            case R.id.key_five:
                keyClick(5);
                break;
            case R.id.key_six:
                keyClick(6);
                break;
            case R.id.key_seven:
                keyClick(7);
                break;
            case R.id.key_eight:
                keyClick(8);
                break;
            case R.id.key_nine:
                keyClick(9);
                break;
            case R.id.key_zero:
                keyClick(0);
                break;
        }
    }

    /**
     * 密码编辑
     *
     * @param i
     */
    private void keyClick(int i) {
        // SECOND is tested before FIRST on purpose. A sixth first-entry digit makes the watcher
        // set SECOND inside setPwd, and in the reverse order that same tap would also be appended
        // to list_second.
        if (SECOND) {
            // The size <= 5 test lets a list grow to at most six digits; further taps are ignored.
            if (list_second != null && list_second.size() <= 5) {
                list_second.add(i);
                setPwd(list_second);
            }
        }
        if (FIRST) {
            if (list != null && list.size() <= 5) {
                list.add(i);
                setPwd(list);
            }
        }
    }

    /**
     * 保存交易密码
     */
    private void savePayPwd() {
        // Each digit is appended as text, so a list of 1,2,3,4,5,6 becomes "123456". Both strings
        // are built even though equalList has already checked that they match.
        StringBuilder first_pwd = new StringBuilder();
        StringBuilder second_pwd = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            first_pwd.append(list.get(i) + "");
        }
        for (int i = 0; i < list_second.size(); i++) {
            second_pwd.append(list_second.get(i) + "");
        }

        String PPassword1 = first_pwd.toString();
        String PPassword2 = second_pwd.toString();

        new SavePayPwdImpl().savePayPwdInfo(PayPwdTwoActivity.this,
                phone, code, PPassword1, PPassword2, new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        SavePayPwdModel model = (SavePayPwdModel) result;
                        // A stored value of 1 under "isSetPayPwd" records that a trading password
                        // now exists.
                        PreferenceUtils.putInt(PayPwdTwoActivity.this, "isSetPayPwd", 1);//1为设置了交易密码
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        confirm.setClickable(true);
                        showPopupWindow();
                        // The 2000 ms delay keeps the success popup visible before the broadcast
                        // goes out and the screens close.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                sendBroadcast();
                                // The earlier screens in this flow are reached through their
                                // static instance fields and finished if still alive, so the user
                                // does not land back on them.
                                if (PwdsecurityActivity.pwdsecurityActivity != null) {
                                    PwdsecurityActivity.pwdsecurityActivity.finish();
                                }
                                if (PayPwdOneActivity.payPwdOneActivity != null) {
                                    PayPwdOneActivity.payPwdOneActivity.finish();
                                }
                                finish();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(String result) {
                        // The failure text from the save call is shown as is, and the entered
                        // digits stay so the user can retry.
                        ToastUtil.makeText(PayPwdTwoActivity.this, result, Toast.LENGTH_SHORT).show();
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        confirm.setClickable(true);
                    }
                });
    }

    /**
     * 判断两个集合元素是否相等
     *
     * @param list
     * @param list_second
     * @return
     */
    private boolean equalList(List list, List list_second) {
        // The parameters hide the fields of the same names; the method only uses what it is
        // passed.
        boolean equal = true;
        // A null or empty list on either side counts as not equal, so confirm never succeeds with
        // an empty entry.
        if (list != null && list.size() > 0) {
            if (list_second != null && list_second.size() > 0) {
                StringBuilder first_pwd = new StringBuilder();
                StringBuilder second_pwd = new StringBuilder();
                // Digits are compared as joined strings; each item is a single digit 0–9, so
                // [1,2,3] versus [1,2,3] gives "123" equals "123" and returns true, while lists of
                // different length always give different strings.
                for (int i = 0; i < list.size(); i++) {
                    first_pwd.append(list.get(i) + "");
                }
                for (int i = 0; i < list_second.size(); i++) {
                    second_pwd.append(list_second.get(i) + "");
                }
                if (first_pwd.toString().equals(second_pwd.toString())) {
                    equal = true;
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else {
            equal = false;
        }
        return equal;
    }


    /**
     * 展示弹出窗口
     */
    private void showPopupWindow() {
        // Dims the whole activity window to half opacity behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();//修改背景的亮度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 利用layoutInflater获得View
        View popWinView = LayoutInflater.from(PayPwdTwoActivity.this).inflate(R.layout.popup_window_layout, null);
        // Full width, height fitted to its content, and focusable (fourth argument true), so the
        // popup takes touch and key input while shown.
        mPopWindow = new PopupWindow(popWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(popWinView);// 设置显示的内容
        // 设置动画
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // The popup is anchored to a newly inflated copy of the screen layout. With Gravity.BOTTOM
        // and zero offsets it shows at the bottom edge.
        View view = LayoutInflater.from(PayPwdTwoActivity.this).inflate(R.layout.activity_reset_pay_pwd, null);
        // 显示PopupWindow
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置密码
     *
     * @param list
     */
    private void setPwd(List<Integer> list) {
        if (list == null || list.size() < 0) {
            return;
        }
        // All six boxes are blanked first, so a removed digit disappears. For example, after
        // backspace on [4,7,2] the list [4,7] fills only the first two boxes.
        clearEdtitext();
        if (list.size() == 1) {
            pwd_one.setText(list.get(0) + "");
        }
        if (list.size() == 2) {
            pwd_one.setText(list.get(0) + "");
            pwd_two.setText(list.get(1) + "");
        }
        if (list.size() == 3) {
            pwd_one.setText(list.get(0) + "");
            pwd_two.setText(list.get(1) + "");
            pwd_three.setText(list.get(2) + "");
        }
        if (list.size() == 4) {
            pwd_one.setText(list.get(0) + "");
            pwd_two.setText(list.get(1) + "");
            pwd_three.setText(list.get(2) + "");
            pwd_four.setText(list.get(3) + "");
        }
        if (list.size() == 5) {
            pwd_one.setText(list.get(0) + "");
            pwd_two.setText(list.get(1) + "");
            pwd_three.setText(list.get(2) + "");
            pwd_four.setText(list.get(3) + "");
            pwd_five.setText(list.get(4) + "");
        }
        // Six or more items fill every box; keyClick never lets a list grow past six.
        if (list.size() >= 6) {
            pwd_one.setText(list.get(0) + "");
            pwd_two.setText(list.get(1) + "");
            pwd_three.setText(list.get(2) + "");
            pwd_four.setText(list.get(3) + "");
            pwd_five.setText(list.get(4) + "");
            pwd_six.setText(list.get(5) + "");
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press and release are matched by view id: a press sets the pressed grey and a release
        // restores the resting colour.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.key_back:
                    // The back key rests on the colorBg colour, unlike the digit keys, which rest
                    // on white.
                    key_back.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    break;
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }

        }
        // Returning false leaves the event unconsumed, so the click listeners still receive their
        // onClick.
        return false;
    }

    private void sendBroadcast() {
        // Tells listeners of the home-view action that the payment password was set, using the
        // type extra SET_PAYPWD. This overloads the platform sendBroadcast and passes the intent
        // to it.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.SET_PAYPWD);
        sendBroadcast(intent);
    }


}
