/*
 * Collects a user's personal details (email, QQ, WeChat, education, current address, housing,
 * marriage, children and monthly household income), checks them against a server-supplied field
 * configuration and submits them. Two sticky EventBus events supply the shared state: the user
 * model, which prefills the form and records whether this step has already passed, and the config
 * model, which decides which rows are shown and which are required. Every text change re-runs a
 * silent validation to enable or grey out the complete button, and a tap on it re-validates with
 * toasts before submitting. On success the screen broadcasts a refresh and opens the first
 * verification step still outstanding. Province, city and district names for the address picker
 * are loaded on a background thread, from a cache or a local JSON file.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.SubmitPersonalInfoImpl;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.XssdRegionModel;
import com.caltetra.qfq.utils.common.ACache;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.JsonUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PopupWindowUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for the personal-info step; it also handles every row and button click itself through
 * onClick.
 */
public class AuthPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthPersonalInfoActivit";

    private EditText mEmail;
    private EditText mQq;
    private EditText mWeixin;

    private TextView mMarryStatuationTv;
    private TextView mChildsNumberTv;
    private TextView mHouseAttributeTv;
    private TextView mHomeAddress;
    private TextView mTextView2;
    private TextView mDegreeLevelTv;
    private TextView mComplete;

    private EditText mHomeDetailAddress;
    private EditText mHomeIncomeMonthly;

    private ImageView mCleanAddr;
    private ImageView mWeChatTipIv;
    private SwipeRefreshLayout mSwipeRefresh;

    private LinearLayout mDegreeLevelLinear;
    private LinearLayout mHouseAttributeLinear;
    private LinearLayout mMarryStatuationLinear;
    private LinearLayout mChildsNumberLinear;
    private LinearLayout mHomeIncomeMonthlyLinear;
    private LinearLayout mHomeAddress1Linear;
    private LinearLayout mHomeAddressLinear;
    private LinearLayout mEmailLinear;
    private LinearLayout mQqLinear;
    private LinearLayout mWeixinLinear;

    /**
     * Picker options for education; the chosen text itself is what gets submitted, not an index.
     */
    private String[] degreeData = new String[]{"初中及以下", "中专/高中", "大专", "本科", "硕士及以上"};
    private String[] houseAttributeData = new String[]{"自购有按揭", "自购无按揭", "亲属楼宇", "集体宿舍", "自建房", "租房", "共有", "其他"};
    /**
     * Display texts for marriage status, paired by index with the codes in marryStuationArray;
     * initData maps a server code back to text by this index, and getMarrayStuation maps text to
     * code.
     */
    private String[] marryStuationData = new String[]{"未婚", "已婚", "丧偶", "离异"};
    private int[] marryStuationArray = new int[]{0, 1, 2, 3};

    /**
     * Display texts for the number of children, paired by index with childsNumberArray in the same
     * way as the marriage arrays.
     */
    private String[] childsNumberData = new String[]{"0个", "1个", "2个", "3个", "4个及以上"};
    private int[] childsNumberArray = new int[]{0, 1, 2, 3, 4};

    /**
     * One list shared by all simple pickers; setDataList clears and refills it on each open, so
     * any earlier holder of this list sees the new options.
     */
    private List<String> dataList = new ArrayList<>();

    private UserModel mUserModel;
    private ACache aCache;

    /**
     * Province names in source order, filled by the background thread in initAddressData; the city
     * picker treats null or empty as still loading.
     */
    private String[] mProvinceDatas;
    /**
     * City name to its district names; two cities with the same name map to one key, and the later
     * one replaces the earlier.
     */
    private Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * Province name to its city names, in source order.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();

    /**
     * Both hold -1 until submitPersonalInfo overwrites them with the codes looked up from the
     * shown texts.
     */
    private int marryStuation = -1;
    private int childNumber = -1;

    /**
     * Field configuration from the sticky event; while it is null, checkInfo passes every field
     * and initUI changes no visibility.
     */
    private AuthInfoConfigModel authInfoConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: aCache must exist before initAddressData's thread reads it, the
        // views must be bound before register because sticky handlers call initUI on them, and
        // register must come before initData so the sticky user model is already stored.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_auth_personal_info);
        baseInitView();
        aCache = ACache.get(this);

        try {
            // initAddressData only starts a thread, so this catch covers starting it, not failures
            // inside the thread.
            initAddressData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // With sticky main-thread subscribers, EventBus delivers any earlier posted UserModelEvent
        // and AuthInfoConfigModelEvent during this call, before initData runs.
        EventBusManager.register(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops sticky and later events from reaching a destroyed activity.
        EventBusManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the title-bar back button: it closes the screen and
        // tells listeners the auth flow was closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendCloseBroadcast();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void sendCloseBroadcast() {
        // Broadcast on the auth-info action with type CLOSE_AUTH; the refresh variant below uses
        // the same action with a different type.
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.CLOSE_AUTH);
        sendBroadcast(intent);
    }

    private void initView() {
        setTitleText("个人信息");
        // The title-bar back also sends the close broadcast, matching onKeyDown.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                sendCloseBroadcast();
            }
        });
        mEmail = (EditText) findViewById(R.id.email);
        mEmailLinear = (LinearLayout) findViewById(R.id.emailLinear);
        mQq = (EditText) findViewById(R.id.qq);
        mQqLinear = (LinearLayout) findViewById(R.id.qqLinear);
        mWeixin = (EditText) findViewById(R.id.weixin);
        mWeixinLinear = (LinearLayout) findViewById(R.id.weixinLinear);
        mDegreeLevelTv = (TextView) findViewById(R.id.degree_level_tv);
        mDegreeLevelLinear = (LinearLayout) findViewById(R.id.degree_level_linear);
        mWeChatTipIv = (ImageView) findViewById(R.id.iv_wechat_tip);

        // Only the picker rows, the income row, the complete button and the WeChat tip icon get
        // this activity as their click listener; the text fields are edited directly.
        mDegreeLevelLinear.setOnClickListener(this);
        mHomeAddress = (TextView) findViewById(R.id.home_address);
        mHomeAddress1Linear = (LinearLayout) findViewById(R.id.home_address_1_linear);
        mHomeAddress1Linear.setOnClickListener(this);
        mTextView2 = (TextView) findViewById(R.id.textView2);
        mHomeDetailAddress = (EditText) findViewById(R.id.home_detail_address);
        mCleanAddr = (ImageView) findViewById(R.id.clean_addr);
        mHouseAttributeTv = (TextView) findViewById(R.id.house_attribute_tv);
        mHouseAttributeLinear = (LinearLayout) findViewById(R.id.house_attribute_linear);
        mHouseAttributeLinear.setOnClickListener(this);
        mMarryStatuationTv = (TextView) findViewById(R.id.marry_statuation_tv);
        mMarryStatuationLinear = (LinearLayout) findViewById(R.id.marry_statuation_linear);
        mMarryStatuationLinear.setOnClickListener(this);
        mChildsNumberTv = (TextView) findViewById(R.id.childs_number_tv);
        mChildsNumberLinear = (LinearLayout) findViewById(R.id.childs_number_linear);
        mChildsNumberLinear.setOnClickListener(this);
        mHomeIncomeMonthlyLinear = (LinearLayout) findViewById(R.id.home_income_monthly_linear);
        mHomeIncomeMonthlyLinear.setOnClickListener(this);
        mHomeIncomeMonthly = (EditText) findViewById(R.id.home_income_monthly);
        mHomeAddressLinear = (LinearLayout) findViewById(R.id.home_address_linear);
        mComplete = (TextView) findViewById(R.id.complete);
        mComplete.setOnClickListener(this);
        mWeChatTipIv.setOnClickListener(this);

        // Pull-to-refresh must be wired after the swipe layout is bound, which setSwipeRefresh
        // does itself.
        setSwipeRefresh();

        // Each typed change re-evaluates whether the complete button can be tapped.
        addEditTextTextChangeListener(mEmail);
        addEditTextTextChangeListener(mQq);
        addEditTextTextChangeListener(mWeixin);
        addEditTextTextChangeListener(mHomeDetailAddress);
        addEditTextTextChangeListener(mHomeIncomeMonthly);

        // Picker results are written into these TextViews by setText, which also fires the
        // watchers, so a selection updates the button state too.
        addTextViewTextChangeListener(mDegreeLevelTv);
        addTextViewTextChangeListener(mHomeAddress);
        addTextViewTextChangeListener(mHouseAttributeTv);
        addTextViewTextChangeListener(mMarryStatuationTv);
        addTextViewTextChangeListener(mChildsNumberTv);

    }

    private void setSwipeRefresh() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_auth_personal_info_swplyt);
        mSwipeRefresh.setColorSchemeResources(R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks other screens for fresh auth data by broadcast and hides the spinner
                // after a fixed 2000 ms, whether or not anything arrived.
                LogUtil.i("AuthPersonalInfoActivity", "onRefresh");
                sendBroadcast();
                // The Handler is created on the main thread inside onRefresh, so the delayed run
                // also happens on the main thread, where view calls are allowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Attaches a watcher that only reacts after the text has changed; the other two callbacks are
     * required by the interface and do nothing.
     */
    private void addEditTextTextChangeListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCompleteStatus();
            }
        });
    }

    /**
     * Same as the EditText watcher, for the picker result views.
     */
    private void addTextViewTextChangeListener(TextView textview) {
        textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setCompleteStatus();
            }
        });
    }

    /**
     * When this step already passed (flag "1"), the button is hidden. Otherwise it is shown and
     * styled by the silent check checkInfo(0): green and clickable when every required field is
     * filled, grey and not clickable otherwise. A missing user model counts as not passed.
     */
    private void setCompleteStatus() {
        if (mUserModel != null && mUserModel.getUser_info().getPerson_info().getPassed().equals("1")) {
            mComplete.setVisibility(View.GONE);
        } else {
            mComplete.setVisibility(View.VISIBLE);
            if (checkInfo(0)) {
                LogUtil.e(TAG, "可点击");
                mComplete.setClickable(true);
                mComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                mComplete.setTextColor(getResources().getColor(R.color.white));
            } else {
                LogUtil.e(TAG, "--------------不可点击");
                mComplete.setClickable(false);
                mComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
                mComplete.setTextColor(getResources().getColor(R.color.colorTextOnGrayBtn));
            }
        }
    }

    /**
     * The guard runs before the switch, so while the user model has not arrived, every click,
     * including the WeChat tip, only shows the network-busy toast.
     */
    @Override
    public void onClick(View v) {
        if (mUserModel == null || mUserModel.getUser_info().getPerson_info() == null) {
            ToastUtil.makeText(this, getString(R.string.network_busy_refresh), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.degree_level_linear:
                // Each simple picker gets a freshly refilled dataList and writes its choice back
                // into the given TextView.
                setDataByPopupWindow(mDegreeLevelTv, setDataList(degreeData));
                break;
            case R.id.home_address_1_linear:
                showCityPopupWindow();
                break;
            case R.id.house_attribute_linear:
                setDataByPopupWindow(mHouseAttributeTv, setDataList(houseAttributeData));
                break;
            case R.id.marry_statuation_linear:
                setDataByPopupWindow(mMarryStatuationTv, setDataList(marryStuationData));
                break;
            case R.id.childs_number_linear:
                setDataByPopupWindow(mChildsNumberTv, setDataList(childsNumberData));
                break;
            case R.id.complete:
                // checkInfo(1) toasts the first problem it finds, and the analytics event is
                // counted only when validation passes, before the server answers.
                if (checkInfo(1)) {
                    submitPersonalInfo();
                    Util.getEventCount(this, "maidian9");
                }
                break;
        }
    }

    /**
     * Mode 0 is silent and used for the button state; mode 1 shows a toast for the first failure
     * and is used on submit. A field is required when its show flag is 1 and its norequired flag
     * is 0. Fields are checked in a fixed order and the first failure returns false, so that order
     * decides which toast appears. With a null config every field passes.
     */
    private boolean checkInfo(int i) {

        if (authInfoConfigModel != null) {
            // Example: email flag 1 and email_norequired 0 with an empty box returns false in both
            // modes, so the button stays grey.
            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getPersonal_email() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getPersonal_email_norequired() == 0) {
                if (TextUtils.isEmpty(mEmail.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.input_email), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            // Format checks for email, QQ and WeChat run only in mode 1, so the button can turn
            // green with a badly formed value, and the format is caught only on tap. An optional
            // but filled-in field is still checked.
            if (!TextUtils.isEmpty(mEmail.getText().toString()) && authInfoConfigModel.getLoan_type_data().getPerson_info().getPersonal_email() == 1) {
                if (i == 1 && !Util.isEmail(mEmail.getText().toString())) {
                    ToastUtil.makeText(this, getResources().getString(R.string.input_right_email), Toast.LENGTH_SHORT).show();
                    return false;
                }

            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getQq() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getQq_norequired() == 0) {
                if (TextUtils.isEmpty(mQq.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.input_QQ), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            if (i == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getQq() == 1 && !TextUtils.isEmpty(mQq.getText().toString())) {
                if (!Util.isQqNum(mQq.getText().toString())) {
                    ToastUtil.makeText(this, getResources().getString(R.string.input_right_QQ), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getWeixin() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getWeixin_norequired() == 0) {
                if (TextUtils.isEmpty(mWeixin.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.input_weixin), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            if (!TextUtils.isEmpty(mWeixin.getText().toString()) && authInfoConfigModel.getLoan_type_data().getPerson_info().getWeixin() == 1) {
                // A WeChat value passes if it matches either the WeChat-account rule or the
                // mobile-number rule.
                if (i == 1 && !Util.isWechatAccount(mWeixin.getText().toString()) && !Util.isMobileNO(mWeixin.getText().toString())) {
                    ToastUtil.makeText(this, getResources().getString(R.string.input_correct_weixin), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getEdu_background() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getEdu_background_norequired() == 0) {
                if (TextUtils.isEmpty(mDegreeLevelTv.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, "请选择学历水平", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            // The recent-address flags govern two checks: the region picked in mHomeAddress here,
            // and the detail text just below.
            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr_norequired() == 0) {
                if (TextUtils.isEmpty(mHomeAddress.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, "请选择现地址", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr_norequired() == 0) {
                if (TextUtils.isEmpty(mHomeDetailAddress.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.input_home_detail_address), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getHouse_attr() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getHouse_attr_norequired() == 0) {
                if (TextUtils.isEmpty(mHouseAttributeTv.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, "请选择住房属性", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getMarriage() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getMarriage_norequired() == 0) {
                if (TextUtils.isEmpty(mMarryStatuationTv.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, "请选择婚姻状况", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

            }

            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getChildren_num() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getChildren_num_norequired() == 0) {
                if (TextUtils.isEmpty(mChildsNumberTv.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, "请选择子女个数", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

            }


            // Household income is only checked for presence, not for format.
            if (authInfoConfigModel.getLoan_type_data().getPerson_info().getHome_monthly_income() == 1 && authInfoConfigModel.getLoan_type_data().getPerson_info().getHome_monthly_income_norequired() == 0) {
                if (TextUtils.isEmpty(mHomeIncomeMonthly.getText().toString())) {
                    if (i == 1) {
                        ToastUtil.makeText(this, getResources().getString(R.string.hint_home_income_monthly), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * The null check always passes because dataList is created with the field. The same list
     * object is returned on every call.
     */
    private List<String> setDataList(String[] strings) {
        if (dataList != null) {
            dataList.clear();
            for (String s : strings) {
                dataList.add(s);
            }
        }
        return dataList;
    }

    /**
     * Sticky and main-thread, so it runs during register in onCreate if a user model was posted
     * earlier, and again for each new post. It only stores the model and calls showService; the
     * form itself is filled by initData from onCreate, not here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent messageEvent) {
        mUserModel = messageEvent.getUserModel();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
        LogUtil.i("AuthPersonalInfoActivity", "onUserModelEvent");
    }

    /**
     * Stores the config and re-applies row visibility at once; checkInfo and setHomeAddress read
     * the stored field later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAuthInfoConfigModelEvent(AuthInfoConfigModelEvent messageEvent) {
        authInfoConfigModel = messageEvent.getAuthInfoConfigModel();
        initUI(authInfoConfigModel);
        LogUtil.i("AuthPersonalInfoActivity", "onAuthInfoConfigModelEvent");
    }

    /**
     * Each row is visible exactly when its flag in the person_info config equals 1, and hidden
     * (GONE, taking no space) otherwise. The logged JSON shows the config that was applied.
     */
    private void initUI(AuthInfoConfigModel authInfoConfigModel) {

        LogUtil.i("AuthPersonalInfoActivity", JsonUtil.toJson(authInfoConfigModel));


        if(authInfoConfigModel != null){
            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getPersonal_email() == 1){
                mEmailLinear.setVisibility(View.VISIBLE);
            }else{
                mEmailLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getQq() == 1){
                mQqLinear.setVisibility(View.VISIBLE);
            }else{
                mQqLinear.setVisibility(View.GONE);
            }

            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getWeixin() == 1){
                mWeixinLinear.setVisibility(View.VISIBLE);
            }else{
                mWeixinLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getEdu_background() == 1){
                mDegreeLevelLinear.setVisibility(View.VISIBLE);
            }else{
                mDegreeLevelLinear.setVisibility(View.GONE);
            }

            // One flag controls the whole address container; checkInfo uses the same flag for both
            // the region and the detail text.
            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr() == 1){
                mHomeAddressLinear.setVisibility(View.VISIBLE);
            }else{
                mHomeAddressLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getHouse_attr() == 1){
                mHouseAttributeLinear.setVisibility(View.VISIBLE);
            }else{
                mHouseAttributeLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getMarriage() == 1){
                mMarryStatuationLinear.setVisibility(View.VISIBLE);
            }else{
                mMarryStatuationLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getChildren_num() == 1){
                mChildsNumberLinear.setVisibility(View.VISIBLE);
            }else{
                mChildsNumberLinear.setVisibility(View.GONE);
            }


            if(authInfoConfigModel.getLoan_type_data().getPerson_info().getHome_monthly_income() == 1){
                mHomeIncomeMonthlyLinear.setVisibility(View.VISIBLE);
            }else{
                mHomeIncomeMonthlyLinear.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Does nothing unless the sticky user model arrived during register; values of null or the
     * literal text "null" are shown as empty. When passed is "1", the text fields are disabled and
     * greyed; the picker views are only greyed, because their pickers return early for a passed
     * step.
     */
    private void initData() {
        if (mUserModel != null) {
            UserModel.UserInfoBean.PersonInfoBean personInfo = mUserModel.getUser_info().getPerson_info();
            String emailStr = personInfo.getPersonal_email();
            String qqStr = personInfo.getQq();
            String weixinStr = personInfo.getWeixin();
            String educationStr = personInfo.getEdu_background();
            String houseAttrStr = personInfo.getHouse_attr();
            if (TextUtils.isEmpty(emailStr) || "null".equals(emailStr)) {
                emailStr = "";
            }
            if (TextUtils.isEmpty(qqStr) || "null".equals(qqStr)) {
                qqStr = "";
            }
            if (TextUtils.isEmpty(weixinStr) || "null".equals(weixinStr)) {
                weixinStr = "";
            }
            if (TextUtils.isEmpty(educationStr) || "null".equals(educationStr)) {
                educationStr = "";
            }
            if (TextUtils.isEmpty(houseAttrStr) || "null".equals(houseAttrStr)) {
                houseAttrStr = "";
            }
            mEmail.setText(emailStr);
            mEmail.setEnabled(!personInfo.getPassed().equals("1"));
            mEmail.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mQq.setText(qqStr);
            mQq.setEnabled(!personInfo.getPassed().equals("1"));
            mQq.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mWeixin.setText(weixinStr);
            mWeixin.setEnabled(!personInfo.getPassed().equals("1"));
            mWeixin.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));

            mDegreeLevelTv.setText(educationStr);
            mDegreeLevelTv.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mHouseAttributeTv.setText(houseAttrStr);
            mHouseAttributeTv.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mMarryStatuationTv.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mChildsNumberTv.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));

            // setHomeAddress reads authInfoConfigModel, so it depends on the config event having
            // been delivered before this point.
            setHomeAddress(personInfo);

            mHomeDetailAddress.setEnabled(!personInfo.getPassed().equals("1"));
            mHomeAddress.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
            mHomeDetailAddress.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));

            // Server codes "0" to "3" pick the matching marriage text by index; "-1" or any other
            // value leaves the view empty, so checkInfo treats it as unselected.
            switch (personInfo.getMarriage()) {
                case "-1":
                    mMarryStatuationTv.setText("");
                    break;
                case "0":
                    mMarryStatuationTv.setText(marryStuationData[0]);
                    break;
                case "1":
                    mMarryStatuationTv.setText(marryStuationData[1]);
                    break;
                case "2":
                    mMarryStatuationTv.setText(marryStuationData[2]);
                    break;
                case "3":
                    mMarryStatuationTv.setText(marryStuationData[3]);
                    break;
                default:
                    mMarryStatuationTv.setText("");
                    break;
            }


            // Codes "0" to "4" pick the matching children text; anything else, including "-1",
            // clears it.
            switch (personInfo.getChildren_num()) {
                case "-1":
                    mChildsNumberTv.setText("");
                    break;
                case "0":
                    mChildsNumberTv.setText(childsNumberData[0]);
                    break;
                case "1":
                    mChildsNumberTv.setText(childsNumberData[1]);
                    break;
                case "2":
                    mChildsNumberTv.setText(childsNumberData[2]);
                    break;
                case "3":
                    mChildsNumberTv.setText(childsNumberData[3]);
                    break;
                case "4":
                    mChildsNumberTv.setText(childsNumberData[4]);
                    break;
                default:
                    mChildsNumberTv.setText("");
                    break;
            }

            // Unlike the other strings, income is set as it comes, without the empty or "null"
            // cleanup above.
            mHomeIncomeMonthly.setText(personInfo.getFamily_monthly_income());

            mHomeIncomeMonthly.setEnabled(!personInfo.getPassed().equals("1"));
            mHomeIncomeMonthly.setTextColor(personInfo.getPassed().equals("1") ? getResources().getColor(R.color.colorHintText) : getResources().getColor(R.color.colorDefaultText));
        }
    }

    /**
     * Splits the stored address on spaces into region parts and detail, reversing getHomeAddress.
     * With at least four parts and the first two equal, as for "P P D street", the region shows as
     * "P D" and the detail as "street". With different first two parts, "P C D x y" gives region
     * "P C D" and detail "xy", since the remaining parts are joined without spaces. With fewer
     * than four parts, or no space at all, the whole string goes into the detail box and the
     * region stays empty.
     */
    private void setHomeAddress(UserModel.UserInfoBean.PersonInfoBean personInfo) {
        String homeAddress = personInfo.getRecent_addr();
        // Starts with length 1 so the log below has a length to print when no split happens.
        String[] cityArray = new String[1];
        boolean flag = false;
        if (!TextUtils.isEmpty(homeAddress) && homeAddress.length() > 0) {
            if (homeAddress.contains(" ")) {
                flag = true;
                cityArray = homeAddress.split(" ");
            } else {
                if (homeAddress.contains(" ")) {

                }

            }
        }
        LogUtil.e(TAG, "homeAddress:" + homeAddress);
        LogUtil.e(TAG, "cityArray.length:" + cityArray.length);
        if (authInfoConfigModel.getLoan_type_data().getPerson_info().getRecent_addr() == 1) {
            if (flag && cityArray.length >= 4) {

                // 省 市 市 区 详细地址
                if (cityArray[0].equals(cityArray[1])) {
                    mHomeAddress.setText(cityArray[0] + " " + cityArray[2]);
                    StringBuffer stringBuffer12 = new StringBuffer();
                    for (int i = 3; i < cityArray.length; i++) {
                        stringBuffer12.append(cityArray[i]);
                    }
                    mHomeDetailAddress.setText(stringBuffer12.toString());
                } else {
                    mHomeAddress.setText(cityArray[0] + " " + cityArray[1] + " " + cityArray[2]);
                    StringBuffer stringBuffer12 = new StringBuffer();
                    for (int i = 3; i < cityArray.length; i++) {
                        stringBuffer12.append(cityArray[i]);
                    }
                    mHomeDetailAddress.setText(stringBuffer12.toString());
                }

            } else {
                mHomeDetailAddress.setText(homeAddress);
            }
            mHomeDetailAddress.setEnabled(!personInfo.getPassed().equals("1"));

        }
    }


    /**
     * Hides the keyboard first so it does not cover the popup. A passed step opens no picker,
     * which keeps the shown values read-only. The layout id is handed to the popup helper as its
     * anchor layout.
     */
    private void setDataByPopupWindow(final TextView textView, List<String> dataList) {
        Util.hideInputWindow(this);

        if (mUserModel != null && mUserModel.getUser_info().getPerson_info() != null && mUserModel.getUser_info().getPerson_info().getPassed().equals("1")) {
            return;

        }

        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_auth_personal_info, dataList, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object o) {
                // Writing the choice fires this view's TextWatcher, which refreshes the button
                // state.
                textView.setText(o.toString());
            }
        });
    }

    /**
     * Needs the province array built by initAddressData; until it exists, a wait toast is shown
     * instead of the picker.
     */
    private void showCityPopupWindow() {
        Util.hideInputWindow(this);

        if (mUserModel != null && mUserModel.getUser_info().getPerson_info() != null && mUserModel.getUser_info().getPerson_info().getPassed().equals("1")) {
            return;
        }

        if (mProvinceDatas != null && mProvinceDatas.length > 0) {
            PopupWindowUtils.getInstance().showCityPopupWindow(this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, new PopupWindowUtils.CityPopupupWindowCallBack() {
                @Override
                public void onConfirm(String province, String city, String district) {
                    // When the province and city names match, the city is dropped and the text
                    // becomes "province district". getHomeAddress later restores the repeated name
                    // for the listed place names, and setHomeAddress collapses it again when
                    // reading back.
                    if(province.equals(city)){
                        mHomeAddress.setText(province + " " + district);
                    }else{
                        mHomeAddress.setText(province + " " + city + " " + district);
                    }
                }
            });
        } else {
            ToastUtil.makeText(this, "正在加载数据，请稍等", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析省市区的JSON数据
     */

    private void initAddressData() throws Exception {

        // Runs on a worker thread: it tries the cached model first and parses the local JSON
        // through getAddress only on a cache miss. It then builds the province array and both name
        // maps by walking provinces, their cities and each city's districts. An empty or missing
        // list leaves mProvinceDatas null, so the picker keeps showing the wait toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XssdRegionModel xssdRegionModel = (XssdRegionModel) aCache.getAsObject("XssdRegionModel");
                if (xssdRegionModel == null) {
                    xssdRegionModel = getAddress();
                }

                if (xssdRegionModel != null && xssdRegionModel.getXssd_region_list() != null && xssdRegionModel.getXssd_region_list().size() > 0) {
                    // Each array is sized from its list before being filled, so every slot gets
                    // set by the loop that follows.
                    mProvinceDatas = new String[xssdRegionModel.getXssd_region_list().size()];
                    for (int i = 0; i < xssdRegionModel.getXssd_region_list().size(); i++) {
                        mProvinceDatas[i] = xssdRegionModel.getXssd_region_list().get(i).getName();
                        String[] citiesStr = new String[xssdRegionModel.getXssd_region_list().get(i).getCity_list().size()];
                        List<XssdRegionModel.XssdRegionListBean.CityListBean> cityList = xssdRegionModel.getXssd_region_list().get(i).getCity_list();
                        for (int j = 0; j < cityList.size(); j++) {
                            citiesStr[j] = cityList.get(j).getName();
                            String[] districtStr = new String[cityList.get(j).getDiscrit_list().size()];
                            List<XssdRegionModel.XssdRegionListBean.CityListBean.DiscritListBean> ditritList = cityList.get(j).getDiscrit_list();
                            for (int k = 0; k < ditritList.size(); k++) {
                                districtStr[k] = ditritList.get(k).getName();
                            }
                            mDistrictDatasMap.put(citiesStr[j], districtStr);
                        }
                        mCitisDatasMap.put(mProvinceDatas[i], citiesStr);
                    }
                }
            }
        }).start();
    }

    /**
     * Reads "xssd_region_format.json" through JsonUtils, converts it into the region model, and
     * stores the result in ACache under the same key initAddressData reads, so later launches can
     * skip the parse.
     */
    private XssdRegionModel getAddress() {

        String xssdProvinceJson = JsonUtils.openLocalJsonFile(this, "xssd_region_format.json");
        XssdRegionModel xssdRegionModel = (XssdRegionModel) com.jaltelor.util.common.jsonxml.JsonUtil.fromJson(xssdProvinceJson, XssdRegionModel.class);

        aCache.put("XssdRegionModel", xssdRegionModel);
        return xssdRegionModel;
    }


    /**
     * Shows loading, builds the combined address and the marriage and children codes, then submits
     * everything with the raw text of the other fields. On success it hides loading, broadcasts a
     * refresh and opens the first step that is switched on in the config and whose status is "-1"
     * or "2" (or -1 and 2 for the mobile-credit flag), in this order: contacts, work, mobile
     * credit, real-name. If none applies it just closes. On failure it hides loading, shows the
     * server's reason and stays open.
     */
    private void submitPersonalInfo() {
        showLoading();
        String homeAddress = getHomeAddress();
        LogUtil.e(TAG, "home_addr:" + homeAddress);
        marryStuation = getMarrayStuation();
        childNumber = getChildNumber();
        new SubmitPersonalInfoImpl().submit(this, mEmail.getText().toString(), mQq.getText().toString(), mWeixin.getText().toString(), homeAddress, mDegreeLevelTv.getText().toString(), mHouseAttributeTv.getText().toString(), marryStuation, childNumber, mHomeIncomeMonthly.getText().toString(), new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                sendBroadcast();

                // Statuses come from the user model as it was when stored, not from a copy
                // refreshed after this submission.
                if(authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_is_effect() == 1 && (mUserModel.getUser_info().getContacts_info().getPassed().equals("-1") || mUserModel.getUser_info().getContacts_info().getPassed().equals("2"))){
                    startActivity(null,AuthContactInfoActivity.class);
                    finish();
                }else if(authInfoConfigModel.getLoan_type_data().getWork_info().getWork_is_effect() == 1 && (mUserModel.getUser_info().getWork_info().getPassed().equals("-1") || mUserModel.getUser_info().getWork_info().getPassed().equals("2"))){
                    startActivity(null,AuthWorkInfoActivity.class);
                    finish();
                }else if(authInfoConfigModel.getIs_mobile_credit_opened() == 1 && (mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_submited() == -1 || mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_submited() == 2)){
                    startActivity(null,Rong360WebViewActivity.class);
                    finish();
                }else if(authInfoConfigModel.getLoan_type_data().getIdentity_auth().getId_is_effect() == 1 && (mUserModel.getUser_info().getIdcard_info().getPassed().equals("-1") || mUserModel.getUser_info().getIdcard_info().getPassed().equals("2"))){
                    startActivity(null,RealNameInfoActivity.class);
                    finish();
                }else{
                    finish();
                }
            }

            @Override
            public void onFailure(String reason) {
                hideLoading();
                ToastUtil.makeText(AuthPersonalInfoActivity.this, reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No-argument overload that sends the auth-info action with type REFRESH_AUTHINFO, through the
     * framework's sendBroadcast(Intent).
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFRESH_AUTHINFO);
        sendBroadcast(intent);
    }

    /**
     * Linear scan of the display texts; for the second entry it returns marryStuationArray[1] = 1.
     * With an empty or unknown text nothing matches and it returns 0, the same as the first
     * option.
     */
    private int getMarrayStuation() {
        int result = 0;
        for (int i = 0; i < marryStuationData.length; i++) {
            if (marryStuationData[i].equals(mMarryStatuationTv.getText().toString())) {
                result = marryStuationArray[i];
            }
        }
        return result;
    }

    /**
     * Same lookup for children: the fifth entry gives 4, and an empty text falls back to 0.
     */
    private int getChildNumber() {
        int result = 0;
        for (int i = 0; i < childsNumberData.length; i++) {
            if (childsNumberData[i].equals(mChildsNumberTv.getText().toString())) {
                result = childsNumberArray[i];
            }
        }
        return result;
    }

    /**
     * Joins the picked region and the detail text with one space, removing every space inside the
     * detail so setHomeAddress can later split it back. When the region contains one of the listed
     * place names, that name is put in front: region "X D" with detail "a b" becomes "X X D ab",
     * which setHomeAddress turns back into region "X D" and detail "ab". Any other region gives
     * "region ab", and an empty form gives a single space.
     */
    @NonNull
    private String getHomeAddress() {
        String homeAddress;
        //直辖市及港澳台处理
        if (mHomeAddress.getText().toString().contains("北京")) {
            homeAddress = "北京" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("上海")) {
            homeAddress = "上海" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("天津")) {
            homeAddress = "天津" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("重庆")) {
            homeAddress = "重庆" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("台湾")) {
            homeAddress = "台湾" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("香港")) {
            homeAddress = "香港" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else if (mHomeAddress.getText().toString().contains("澳门")) {
            homeAddress = "澳门" + " " + mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        } else {
            homeAddress = mHomeAddress.getText().toString() + " " + mHomeDetailAddress.getText().toString().replace(" ", "");
        }
        return homeAddress;
    }

}
