/*
 * Collects a cardholder name and a debit card number, then passes them to
 * FillBankCardInfoActivity. onCreate fills the fields from intent extras or the cached real name.
 * A sticky user-model event then does one of three things: starts a user-info refresh, blocks the
 * page with a real-name prompt, or refills the fields. The camera button checks the CAMERA
 * permission and launches the bank-card scanner for a result, and onActivityResult writes the
 * scanned number into the card field. next() validates both fields, adds the ID number and any
 * region or bank extras it was given, and starts the next page.
 */
package com.caltetra.qfq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.demo.BankCardScanActivity;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.refresh.UserInfo;
import com.caltetra.qfq.utils.businessHelper.AuthStatusHelper;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for launching the scanner; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private View mTipsView;
    private View mCameraView;
    private EditText mNameEditText;
    private EditText mCardNumEditText;
    private TextView mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the base views initialised before initView, because initView
        // looks up its views in this layout.
        setBaseContentView(R.layout.activity_bind_bankcard);
        baseInitView();

        // loadData must run after initView because it writes into the EditTexts that initView
        // looks up.
        initView();
        // EventBus delivers an already-posted sticky UserModelEvent right at registration, so
        // onUserModelEvent can run here, before loadData; both fill the same fields.
        EventBusManager.register(this);
        loadData();

        // The activity stays registered with ActivityCollector until onDestroy removes it.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFuiouTipGone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.add_bankcard_title));
        setBackClick();

        mTipsView = findViewById(R.id.act_bind_bankcard_iv_tips);
        mCameraView = findViewById(R.id.act_bind_bankcard_iv_camera);
        mNameEditText = (EditText) findViewById(R.id.act_bind_bankcard_edt_cardholder);
        mCardNumEditText = (EditText) findViewById(R.id.act_bind_bankcard_edt_card_num);
        mNextButton = (TextView) findViewById(R.id.act_bind_bankcard_tv_next);

        mTipsView.setOnClickListener(this);
        mCameraView.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }

    /**
     * Intent extras take priority. An empty realName falls back to the cached "real_name"
     * preference, which defaults to "". A field is written only when its value is non-empty, so
     * text already in a field survives when both sources are empty.
     */
    private void loadData() {
        String realName = getIntent().getStringExtra("realName");
        String bankNo = getIntent().getStringExtra("bankNo");

        if (TextUtils.isEmpty(realName)) {
            //姓名为空，则从缓存中获取
            realName = PreferenceUtils.getString(this, "real_name", "");
        }
        if (!TextUtils.isEmpty(realName)) {
            mNameEditText.setText(realName);
        }
        if (!TextUtils.isEmpty(bankNo)) {
            mCardNumEditText.setText(bankNo);
        }
    }

    /*
     * 未实名不让填
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.i(BindBankCardActivity.class.getSimpleName(), "onUserModelEvent()-->mUserModel: " + event.getUserModel());
        // Hides any spinner shown by an earlier pass that had a null model.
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
            // and skips filling the fields.
            if (authStatusHelper.isUnfilledOrDisapproved(AuthType.ID_CARD)) {
                showRealNameTips();
                return;
            }
        }
        // Only a user with ID card authentication reaches this point; it reapplies the intent and
        // cached values over what onCreate set.
        loadData();
    }

    /**
     * Both buttons finish this page: cancel just leaves, and confirm first opens
     * RealNameInfoActivity without extras.
     */
    private void showRealNameTips() {
        DialogUtil.showDefaultDialog(this,
                getString(R.string.bind_bankcard_real_name_tips_title),
                getString(R.string.bind_bankcard_real_name_tips_content),
                getString(R.string.bind_bankcard_real_name_cancel),
                getString(R.string.bind_bankcard_real_name_confirm), new DialogUtil.DialogClickListener() {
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
        // The next and camera buttons record an event count before acting; the tips icon only
        // opens a dialog.
        switch (v.getId()) {
            case R.id.act_bind_bankcard_tv_next:
                Util.getEventCount(this, "maidian15");
                next();
                break;

            case R.id.act_bind_bankcard_iv_tips:
                showCardholderTips();
                break;

            case R.id.act_bind_bankcard_iv_camera:
                Util.getEventCount(this, "mine_page_bnk_crd_ocr");
                camera();
                break;

            default:
                break;
        }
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
     * Below Android M, isHaveCameraPermission returns true, so the scanner opens directly.
     * Otherwise a missing CAMERA grant triggers a system request, and the answer arrives in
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
            // it becomes a toast instead of a crash.
            Intent intent1 = new Intent(BindBankCardActivity.this, BankCardScanActivity.class);
            intent1.putExtra("key_isdebuge", false);
            intent1.putExtra("key_isallcard", false);
            intent1.putExtra("key_result_activity_class", ScanBankCardResultActivity.class);
            startActivityForResult(intent1, INTO_IDCARDSCAN_PAGE);
        } catch (Throwable e) {
            ToastUtil.makeText(BindBankCardActivity.this, "启动相机失败", Toast.LENGTH_SHORT).show();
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
            ActivityCompat.requestPermissions(BindBankCardActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single non-granted entry clears the flag. For example, grantResults
        // {PERMISSION_DENIED} for CAMERA shows the dialog. An empty permissions array leaves
        // granted true and opens the camera.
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
        // Confirm hands the permission label to the base-class settings helper; cancel does
        // nothing.
        DialogUtil.showDefaultDialog(BindBankCardActivity.this, "提示",
                getString(R.string.carmera_permisson_tips4),
                getString(R.string.permisson_cancel),
                getString(R.string.permisson_confirm),
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        startSettingsOrApplicationDetailsActivity("摄像头");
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

    /**
     * 下一步
     */
    private void next() {
        // Checks run in this order: name non-empty, number non-empty, then Util.isBankcardNum. The
        // method stops at the first failure and shows a toast.
        String realName = mNameEditText.getText().toString();
        String bankNo = mCardNumEditText.getText().toString();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.makeText(this, getResources().getString(R.string.input_real_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankNo)) {
            ToastUtil.makeText(this, getResources().getString(R.string.bankcard_number_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(bankNo) && !Util.isBankcardNum(bankNo)) {
            ToastUtil.makeText(this, getResources().getString(R.string.correct_bankcard_number), Toast.LENGTH_SHORT).show();
            return;
        }

        // The ID number is not edited on this page. It comes from the intent or the cached "idno"
        // preference and may be empty.
        String idNo = getIntent().getStringExtra("idNo");

        if (TextUtils.isEmpty(idNo)) {
            //身份证号码为空，则从缓存中获取
            idNo = PreferenceUtils.getString(this, "idno", "");
        }

        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("idNo", idNo);
        bundle.putString("bankNo", bankNo);

        // Each optional extra is copied only when non-empty, so the next page sees a missing key
        // rather than an empty string.
        String regionId = getIntent().getStringExtra("regionId");
        String bankCity = getIntent().getStringExtra("bankCity");
        String bankName = getIntent().getStringExtra("bankName");
        String bankId = getIntent().getStringExtra("bankId");
        String bankCardList = getIntent().getStringExtra("bank_card_list");
        String fuiouBankCode = getIntent().getStringExtra("fuiou_bank_code");

        if(!TextUtils.isEmpty(regionId)){
            bundle.putString("regionId", regionId);
        }
        if(!TextUtils.isEmpty(bankCity)){
            bundle.putString("bankCity", bankCity);
        }
        if(!TextUtils.isEmpty(bankName)){
            bundle.putString("bankName", bankName);
        }
        if(!TextUtils.isEmpty(bankId)){
            bundle.putString("bankId", bankId);
        }

        if(!TextUtils.isEmpty(bankCardList)){
            bundle.putString("bank_card_list", bankCardList);
        }

        if(!TextUtils.isEmpty(fuiouBankCode)){
            bundle.putString("fuiou_bank_code", fuiouBankCode);
        }

        startActivity(bundle, FillBankCardInfoActivity.class);
    }
}
