/*
 * Collects a cardholder name, a credit card number and the phone number registered with the bank,
 * checks them with the server, and then binds the card. The fields start from intent extras or the
 * cached real name. A sticky user-model event either starts a user-info refresh, blocks the page
 * with a real-name prompt, or refills the fields. Every text change decides again whether the next
 * button is enabled. next() validates locally, checkCreditCard() calls CheckCreditCardImpl, and
 * only a successful check leads to submit(), which calls BindCreditCardImpl, refreshes user info
 * and finishes the page.
 */
package com.caltetra.qfq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.demo.BankCardScanActivity;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.BindCreditCardImpl;
import com.caltetra.qfq.interfacesimplements.CheckCreditCardImpl;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.refresh.UserInfo;
import com.caltetra.qfq.utils.businessHelper.AuthStatusHelper;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定信用卡
 *
 */
public class BindCreditCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Request code for launching the scanner; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private View mRealNameTipsView;
    private View mPhoneTipsView;
    private View mCameraView;
    private EditText mNameEditText;
    private EditText mCardNumEditText;
    private EditText mPhoneEditText;
    private TextView mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_bind_credit_card);
        baseInitView();

        // initView must come first because setListener attaches to the views it finds.
        initView();
        // The TextWatcher is attached before loadData, so the setText calls in loadData already
        // run setNextBtnStatus.
        setListener();
        // EventBus delivers an already-posted sticky UserModelEvent right at registration, so
        // onUserModelEvent can run here, before loadData.
        EventBusManager.register(this);
        loadData();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.credit_card_auth));
        setBackClick();

        mRealNameTipsView = findViewById(R.id.act_bind_credit_card_iv_real_name_tips);
        mPhoneTipsView = findViewById(R.id.act_bind_credit_card_iv_phone_tips);
        mCameraView = findViewById(R.id.act_bind_credit_card_iv_camera);
        mNameEditText = (EditText) findViewById(R.id.act_bind_credit_card_edt_cardholder);
        mCardNumEditText = (EditText) findViewById(R.id.act_bind_credit_card_edt_card_num);
        mPhoneEditText = (EditText) findViewById(R.id.act_bind_credit_card_edt_phone);
        mNextButton = (TextView) findViewById(R.id.act_bind_credit_card_tv_next);
    }

    private void setListener() {
        mRealNameTipsView.setOnClickListener(this);
        mPhoneTipsView.setOnClickListener(this);
        mCameraView.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mNameEditText.addTextChangedListener(this);
        mCardNumEditText.addTextChangedListener(this);
        mPhoneEditText.addTextChangedListener(this);
    }

    /**
     * Intent extras take priority, and an empty realName falls back to the cached "real_name"
     * preference. The phone field is never prefilled. Empty values leave a field untouched.
     */
    private void loadData() {
        //从上个页面传入
        String realName = getIntent().getStringExtra("realName");
        String creditCardNum = getIntent().getStringExtra("creditCardNum");
        if (TextUtils.isEmpty(realName)) {
            //姓名为空，则从缓存中获取
            realName = PreferenceUtils.getString(this, "real_name", "");
        }
        if (!TextUtils.isEmpty(realName)) {
            mNameEditText.setText(realName);
        }
        if (!TextUtils.isEmpty(creditCardNum)) {
            mCardNumEditText.setText(creditCardNum);
        }
    }

    /*
     * 未实名不让填
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.i(BindBankCardActivity.class.getSimpleName(), "onUserModelEvent()-->mUserModel: " + event.getUserModel());
        // Hides any spinner left by an earlier pass that had a null model.
        hideLoading();
        // With no user model yet, this pass shows the spinner, starts a user-info refresh and
        // returns without filling the fields.
        if (null == event.getUserModel()) {
            showLoading();
            UserInfo userInfo = new UserInfo();
            userInfo.onRefresh(this, null, 0);
            return;
        } else {
            AuthStatusHelper authStatusHelper = new AuthStatusHelper();
            // An ID card authentication that is unfilled or disapproved shows the real-name dialog
            // instead of filling the fields.
            if (authStatusHelper.isUnfilledOrDisapproved(AuthType.ID_CARD)) {
                showRealNameTips();
                return;
            }
        }
        // Only a user with ID card authentication reaches this refill.
        loadData();
    }

    /**
     * Both buttons finish this page: cancel just leaves, and confirm first opens
     * RealNameInfoActivity without extras.
     */
    private void showRealNameTips() {
        DialogUtil.showDefaultDialog(this,
                getString(R.string.bind_creditcard_real_name_tips_title),
                getString(R.string.bind_creditcard_real_name_tips_content),
                getString(R.string.bind_creditcard_real_name_cancel),
                getString(R.string.bind_creditcard_real_name_confirm), new DialogUtil.DialogClickListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void confirm() {
                        startActivity(null, RealNameInfoActivity.class);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The next and camera buttons record an event count before acting; the two tips icons only
        // open dialogs.
        switch (v.getId()) {
            case R.id.act_bind_credit_card_tv_next:
                Util.getEventCount(this, "cr_crd_auth_save_btn");
                next();
                break;

            case R.id.act_bind_credit_card_iv_real_name_tips:
                showCardholderTips();
                break;

            case R.id.act_bind_credit_card_iv_phone_tips:
                showPhoneTips();
                break;

            case R.id.act_bind_credit_card_iv_camera:
                Util.getEventCount(this, "cr_crd_auth_ocr");
                camera();
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * All three EditTexts share this watcher, so an edit to any of them recomputes the button
     * state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        setNextBtnStatus();
    }

    /**
     * The cancel slot carries the change_real_name label and opens RealNameInfoActivity while this
     * page stays open; the already_know confirm only dismisses the dialog.
     */
    private void showCardholderTips() {
        DialogUtil.showDefaultDialog(this,
                getString(R.string.cardholder_explanation),
                getString(R.string.cardholder_explanation_content),
                getString(R.string.change_real_name),
                getString(R.string.already_know),
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                        Bundle bundle = null;
                        startActivity(bundle, RealNameInfoActivity.class);
                    }
                });
    }

    /**
     * Passes null for the cancel label, and both handlers are empty, so the dialog only informs.
     */
    private void showPhoneTips() {
        DialogUtil.showDefaultDialog(this,
                getString(R.string.phone_num_explanation),
                getString(R.string.phone_num_explanation_content),
                null,
                getString(R.string.already_know),
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Below Android M, isHaveCameraPermission returns true and the scanner opens directly.
     * Otherwise the system permission request is made, and its answer arrives in
     * onRequestPermissionsResult.
     */
    private void camera() {
        if (isHaveCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermisson();
        }
    }

    private void openCamera() {
        try {
            // The scanner is configured through extras: debug off, all-card off, and
            // ScanBankCardResultActivity as the result page. Any Throwable thrown while starting
            // it becomes a toast.
            Intent intent1 = new Intent(BindCreditCardActivity.this, BankCardScanActivity.class);
            intent1.putExtra("key_isdebuge", false);
            intent1.putExtra("key_isallcard", false);
            intent1.putExtra("key_result_activity_class", ScanBankCardResultActivity.class);
            startActivityForResult(intent1, INTO_IDCARDSCAN_PAGE);
        } catch (Throwable e) {
            ToastUtil.makeText(BindCreditCardActivity.this, "启动相机失败", Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isHaveCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects each permission that is not granted. Only CAMERA is checked, so an empty
            // list means the camera is granted.
            List<String> permissionList = new ArrayList<String>();
            for (String permission : new String[]{Manifest.permission.CAMERA}) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    //该权限被拒绝，将该权限加入到权限集合中
                    permissionList.add(permission);
                }
            }

            if (permissionList.isEmpty()) {//获得权限
                return true;
            } else {//未获得权限
                return false;
            }
        } else {
            return true;
        }
    }

    private void requestCameraPermisson() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //未获取到相机权限，请求权限申请
            ActivityCompat.requestPermissions(BindCreditCardActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single non-granted entry clears the flag. For example, grantResults
        // {PERMISSION_DENIED} shows the dialog. An empty permissions array leaves granted true and
        // opens the camera.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            //请求到权限，直接操作
            openCamera();
        } else {
            //拒绝 弹框提示
            showCarmeraPermissionDialog();
        }
    }

    private void showCarmeraPermissionDialog() {
        DialogUtil.showDefaultDialog(BindCreditCardActivity.this, "提示",
                getString(R.string.carmera_permisson_tips4),
                getString(R.string.permisson_cancel),
                getString(R.string.permisson_confirm),
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // Opens the general system settings screen, not an app-specific page.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan for this request code writes the recognised number into the card
        // field, replacing anything typed there; filePath and bankNum are also logged.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            String bankNum = data.getStringExtra("bankNum");
            String confidence = data.getStringExtra("confidence");
            mCardNumEditText.setText(bankNum);
            LogUtil.i(getClass().getSimpleName(), "filePath: " + filePath);
            LogUtil.i(getClass().getSimpleName(), "bankNum: " + bankNum);
        }else if(resultCode == 1000 && requestCode == INTO_IDCARDSCAN_PAGE){
            showCarmeraPermissionDialog();
        }
    }

    private void setNextBtnStatus() {
        // The button is enabled only when all three fields are non-empty, the number passes
        // Util.isBankcardNum and the phone passes Util.isMobileNO. Any failed condition disables
        // it.
        if (!TextUtils.isEmpty(mNameEditText.getText().toString())
                && !TextUtils.isEmpty(mCardNumEditText.getText().toString())
                && !TextUtils.isEmpty(mPhoneEditText.getText().toString())
                && Util.isBankcardNum(mCardNumEditText.getText().toString())
                && Util.isMobileNO(mPhoneEditText.getText().toString())) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Checks run in this order: name, card number present, card number valid, phone present,
        // phone valid. The method stops at the first failure with that field's toast.
        String realName = mNameEditText.getText().toString();
        String creditCardNum = mCardNumEditText.getText().toString();
        String phoneNum = mPhoneEditText.getText().toString();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.makeText(this, getResources().getString(R.string.input_real_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(creditCardNum)) {
            ToastUtil.makeText(this, getResources().getString(R.string.creditcard_number_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(creditCardNum) && !Util.isBankcardNum(creditCardNum)) {
            ToastUtil.makeText(this, getResources().getString(R.string.correct_creditcard_number), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.makeText(this, getResources().getString(R.string.phone_in_bank_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(phoneNum) && !Util.isMobileNO(phoneNum)) {
            ToastUtil.makeText(this, getResources().getString(R.string.correct_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }
        // All local checks have passed; the server-side check comes next.
        checkCreditCard();
    }

    /**
     * 信用卡校验
     *
     */
    private void checkCreditCard() {
        // The spinner stays until either callback hides it. The fields are read again here rather
        // than passed in from next().
        showLoading();
        String realName = mNameEditText.getText().toString();
        String creditCardNum = mCardNumEditText.getText().toString();
        String phoneNum = mPhoneEditText.getText().toString();

        CheckCreditCardImpl checkCreditCard = new CheckCreditCardImpl();
        checkCreditCard.submit(this, realName, creditCardNum, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Binding starts only after a successful check. A failure shows the server's
                // message and leaves the form open for correction.
                hideLoading();
                submit();
            }

            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
                ToastUtil.makeText(BindCreditCardActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 确认提交数据
     */
    private void submit() {
        // The fields are read once more when the check returns, and this is the text that gets
        // bound.
        showLoading();
        String realName = mNameEditText.getText().toString();
        String creditCardNum = mCardNumEditText.getText().toString();
        String phoneNum = mPhoneEditText.getText().toString();

        BindCreditCardImpl bindCreditCard = new BindCreditCardImpl();
        bindCreditCard.submit(this, realName, creditCardNum, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Starts a user-info refresh with argument 1 before this page finishes.
                UserInfo userInfo = new UserInfo();
                userInfo.onRefresh(BindCreditCardActivity.this, null, 1);
                hideLoading();
                // The result is cast to ResponseModel. A non-empty show_err becomes the toast text
                // even on success; otherwise the submit_succeed string is shown.
                ResponseModel responseModel = (ResponseModel) object;
                String message = TextUtils.isEmpty(responseModel.getShow_err()) ? getString(R.string.submit_succeed) : responseModel.getShow_err();
                ToastUtil.makeText(BindCreditCardActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the page stays open with its fields intact, and only the error
                // message is shown.
                hideLoading();
                ToastUtil.makeText(BindCreditCardActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
