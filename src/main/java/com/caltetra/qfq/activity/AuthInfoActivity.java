package com.caltetra.qfq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.UserTypeConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.refresh.AuthConfigInfo;
import com.caltetra.qfq.refresh.UserInfo;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 认证资料：列出当前借款类型需要的认证步骤及其状态，逐项进入认证，全部完成后进入对应的借款页面。
 * <p>
 * 认证配置来自粘性事件 AuthInfoConfigModelEvent（各项 *_is_effect 为 1 时需要），状态来自粘性事件
 * UserModelEvent（passed：-1 未填写，0 审核中，1 已通过，2 未通过）。各认证页提交后发
 * AUTHINFO_VIEW_ACTION/refresh_auth_info，此页重新拉取用户信息；返回时发 close_auth，此页关闭。
 */
public class AuthInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthInfoActivity";

    private LinearLayout mRealNameLinear;
    private LinearLayout mPersonInfoLinear;
    private LinearLayout mContactsLinear;
    private LinearLayout mWorkInfoLinear;
    private LinearLayout mOperatorLinear;
    private TextView mRealNameStatus;
    private TextView mPersonInfoStatus;
    private TextView mContactsStatus;
    private TextView mWorkInfoStatus;
    private TextView mOperatorStatus;
    private TextView mBorrowNow;

    //当前借款类型
    private int loanTypeId;
    private AuthInfoConfigModel authInfoConfigModel;
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_auth_info);
        baseInitView();
        // 首页传入借款类型；龙专享等入口不传，取已保存的借款类型
        loanTypeId = getIntent().getIntExtra("loan_type_id",
                PreferenceUtils.getInt(this, UserTypeConsts.LOAN_TYPE_ID_KEY, UserTypeConsts.LOAN_TYPE_ID_LONG_FEN_QI));
        // 借款页面从这里读取借款类型
        PreferenceUtils.putInt(this, UserTypeConsts.LOAN_TYPE_ID_KEY, loanTypeId);
        initView();
        registerAuthInfoReceiver();
        EventBusManager.register(this);
        // 没有粘性的配置时重新获取
        if (authInfoConfigModel == null) {
            AuthConfigInfo.refresh(this, loanTypeId);
        }
        // 没有用户信息时重新获取
        if (mUserModel == null) {
            new UserInfo().onRefresh(this, null, UserInfo.NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(authInfoReceiver);
        super.onDestroy();
    }

    private void initView() {
        setTitleText(getString(R.string.auth_info_title));
        setBackClick();
        mRealNameLinear = (LinearLayout) findViewById(R.id.real_name_linear);
        mPersonInfoLinear = (LinearLayout) findViewById(R.id.person_info_linear);
        mContactsLinear = (LinearLayout) findViewById(R.id.contacts_linear);
        mWorkInfoLinear = (LinearLayout) findViewById(R.id.work_info_linear);
        mOperatorLinear = (LinearLayout) findViewById(R.id.operator_linear);
        mRealNameStatus = (TextView) findViewById(R.id.real_name_status);
        mPersonInfoStatus = (TextView) findViewById(R.id.person_info_status);
        mContactsStatus = (TextView) findViewById(R.id.contacts_status);
        mWorkInfoStatus = (TextView) findViewById(R.id.work_info_status);
        mOperatorStatus = (TextView) findViewById(R.id.operator_status);
        mBorrowNow = (TextView) findViewById(R.id.borrow_now);

        mRealNameLinear.setOnClickListener(this);
        mPersonInfoLinear.setOnClickListener(this);
        mContactsLinear.setOnClickListener(this);
        mWorkInfoLinear.setOnClickListener(this);
        mOperatorLinear.setOnClickListener(this);
        mBorrowNow.setOnClickListener(this);
    }

    /**
     * 注册认证页发来的刷新、关闭广播
     */
    private void registerAuthInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        registerReceiver(authInfoReceiver, filter);
    }

    private BroadcastReceiver authInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            LogUtil.i(TAG, "type=" + type);
            if (BroadcastConsts.REFRESH_AUTHINFO.equals(type)) {
                // 重新拉取用户信息，结果以粘性 UserModelEvent 送回
                new UserInfo().onRefresh(AuthInfoActivity.this, null, UserInfo.REFRESH);
            } else if (BroadcastConsts.CLOSE_AUTH.equals(type)) {
                finish();
            }
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAuthInfoConfigModelEvent(AuthInfoConfigModelEvent messageEvent) {
        authInfoConfigModel = messageEvent.getAuthInfoConfigModel();
        initUI();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent messageEvent) {
        mUserModel = messageEvent.getUserModel();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
        initUI();
    }

    /**
     * 按配置显示需要的认证项及状态
     */
    private void initUI() {
        if (authInfoConfigModel == null || mUserModel == null || authInfoConfigModel.getLoan_type_data() == null) {
            return;
        }
        AuthInfoConfigModel.LoanTypeDataBean data = authInfoConfigModel.getLoan_type_data();
        UserModel.UserInfoBean userInfo = mUserModel.getUser_info();

        showStep(mRealNameLinear, mRealNameStatus, isIdCardEffect(data),
                userInfo.getIdcard_info() == null ? null : userInfo.getIdcard_info().getPassed());
        showStep(mPersonInfoLinear, mPersonInfoStatus, isPersonInfoEffect(data),
                userInfo.getPerson_info() == null ? null : userInfo.getPerson_info().getPassed());
        showStep(mContactsLinear, mContactsStatus, isContactsEffect(data),
                userInfo.getContacts_info() == null ? null : userInfo.getContacts_info().getPassed());
        showStep(mWorkInfoLinear, mWorkInfoStatus, isWorkInfoEffect(data),
                userInfo.getWork_info() == null ? null : userInfo.getWork_info().getPassed());
        showStep(mOperatorLinear, mOperatorStatus, authInfoConfigModel.getIs_mobile_credit_opened() == 1,
                operatorPassed(userInfo));
    }

    private void showStep(LinearLayout linear, TextView status, boolean effect, String passed) {
        linear.setVisibility(effect ? View.VISIBLE : View.GONE);
        status.setText(statusText(passed));
    }

    private String statusText(String passed) {
        if ("0".equals(passed)) {
            return getString(R.string.auth_status_pending);
        } else if ("1".equals(passed)) {
            return getString(R.string.auth_status_passed);
        } else if ("2".equals(passed)) {
            return getString(R.string.auth_status_disapproved);
        }
        return getString(R.string.auth_status_unfilled);
    }

    /**
     * 运营商认证：已通过为 1，已提交待审为 0，否则未填写
     */
    private String operatorPassed(UserModel.UserInfoBean userInfo) {
        if (userInfo.getMobile_info() == null) {
            return null;
        }
        if (userInfo.getMobile_info().getIs_mobile_credit_passed() == 1) {
            return "1";
        }
        if (userInfo.getMobile_info().getIs_mobile_credit_submited() == 1) {
            return "0";
        }
        return "-1";
    }

    private boolean isIdCardEffect(AuthInfoConfigModel.LoanTypeDataBean data) {
        return data.getIdentity_auth() != null && data.getIdentity_auth().getId_is_effect() == 1;
    }

    private boolean isPersonInfoEffect(AuthInfoConfigModel.LoanTypeDataBean data) {
        return data.getPerson_info() != null && data.getPerson_info().getPerson_is_effect() == 1;
    }

    private boolean isContactsEffect(AuthInfoConfigModel.LoanTypeDataBean data) {
        return data.getRelation_info() != null && data.getRelation_info().getContact_is_effect() == 1;
    }

    private boolean isWorkInfoEffect(AuthInfoConfigModel.LoanTypeDataBean data) {
        return data.getWork_info() != null && data.getWork_info().getWork_is_effect() == 1;
    }

    /**
     * 未填写或未通过的认证可以进入
     */
    private boolean canEnter(String passed) {
        return passed == null || "-1".equals(passed) || "2".equals(passed);
    }

    /**
     * 需要的认证都已提交（审核中或已通过）
     */
    private boolean isAllAuthFilled() {
        AuthInfoConfigModel.LoanTypeDataBean data = authInfoConfigModel.getLoan_type_data();
        if (data == null) {
            return false;
        }
        UserModel.UserInfoBean userInfo = mUserModel.getUser_info();
        if (isIdCardEffect(data) && canEnter(userInfo.getIdcard_info() == null ? null : userInfo.getIdcard_info().getPassed())) {
            return false;
        }
        if (isPersonInfoEffect(data) && canEnter(userInfo.getPerson_info() == null ? null : userInfo.getPerson_info().getPassed())) {
            return false;
        }
        if (isContactsEffect(data) && canEnter(userInfo.getContacts_info() == null ? null : userInfo.getContacts_info().getPassed())) {
            return false;
        }
        if (isWorkInfoEffect(data) && canEnter(userInfo.getWork_info() == null ? null : userInfo.getWork_info().getPassed())) {
            return false;
        }
        if (authInfoConfigModel.getIs_mobile_credit_opened() == 1 && canEnter(operatorPassed(userInfo))) {
            return false;
        }
        return true;
    }

    /**
     * 进入认证页，已提交的认证只提示状态
     */
    private void enterAuth(String passed, Class<?> cls) {
        if (canEnter(passed)) {
            startActivity(null, cls);
        } else {
            ToastUtil.makeText(this, statusText(passed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按借款类型进入借款页面
     */
    private void startLoanActivity() {
        Class<?> cls;
        switch (loanTypeId) {
            case UserTypeConsts.LOAN_TYPE_ID_LONG_FEN_QI:
                cls = DragonLoanActivity.class;
                break;
            case UserTypeConsts.LOAN_TYPE_ID_DRAGON_ENJOY:
                cls = DragonExclusiveLimitLoanActivity.class;
                break;
            case UserTypeConsts.LOAN_TYPE_ID_LONG_TI_E:
                cls = LongIncreaseLimitLoanActivity.class;
                break;
            default:
                cls = LoanActivity.class;
                break;
        }
        startActivity(null, cls);
        finish();
    }

    @Override
    public void onClick(View v) {
        // 配置或用户信息还没到
        if (authInfoConfigModel == null || mUserModel == null) {
            ToastUtil.makeText(this, getString(R.string.network_busy_refresh), Toast.LENGTH_SHORT).show();
            return;
        }
        UserModel.UserInfoBean userInfo = mUserModel.getUser_info();
        switch (v.getId()) {
            case R.id.real_name_linear:
                enterAuth(userInfo.getIdcard_info() == null ? null : userInfo.getIdcard_info().getPassed(), RealNameInfoActivity.class);
                break;
            case R.id.person_info_linear:
                enterAuth(userInfo.getPerson_info() == null ? null : userInfo.getPerson_info().getPassed(), AuthPersonalInfoActivity.class);
                break;
            case R.id.contacts_linear:
                enterAuth(userInfo.getContacts_info() == null ? null : userInfo.getContacts_info().getPassed(), AuthContactInfoActivity.class);
                break;
            case R.id.work_info_linear:
                enterAuth(userInfo.getWork_info() == null ? null : userInfo.getWork_info().getPassed(), AuthWorkInfoActivity.class);
                break;
            case R.id.operator_linear:
                enterAuth(operatorPassed(userInfo), Rong360WebViewActivity.class);
                break;
            case R.id.borrow_now:
                if (isAllAuthFilled()) {
                    startLoanActivity();
                } else {
                    ToastUtil.makeText(this, getString(R.string.auth_info_unfinished), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
