/*
 * Android screen for entering and submitting work details such as employer, unit property,
 * position, start dates, address, landline, contacts, industry and income. Which rows show and
 * which are required come from a config model, and the user's saved values from a user model; both
 * arrive as sticky event-bus events and are stored in fields. onCreate finds the views and starts
 * a background thread that loads region data into province, city and district arrays for the
 * address wheels. It then registers for the events and attaches text watchers, prefills the form
 * and styles the Next button; these later steps rely on the events having set work_info,
 * workInfoPassed and mUserModel. Each watched edit reruns checkEmpty(0), a silent required-field
 * pass that greys or activates Next. Tapping Next runs checkEmpty(1) with length checks and
 * toasts, then the landline check, then saveWorkInfo, which sends the fields as JSON and on
 * success opens the next unfinished section.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.SaveOtherInfoImpl;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.OtherInfoModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.XssdRegionModel;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.JsonUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PopupWindowUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 工作信息
 */

public class AuthWorkInfoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnWheelChangedListener {

    private static final String TAG = "AuthWorkInfoActivity";
    //单位属性item
    private LinearLayout mWorkUnitAttrLinear;
    private TextView mWorkUnitAttrTv;

    //工作岗位
    private LinearLayout mWorkPositionLinear;
    private TextView mWorkPositionTv;

    //参加工作时间
    private LinearLayout mJoinWorkTimeLinear;
    private TextView mJoinWorkTimeTv;
    //入职本单位时间
    private LinearLayout mJoinNowWorkUnitTimeLinear;
    private TextView mJoinNowWorkUnitTimeTv;


    //选择地址
    private LinearLayout mCompanyAddr;
    private TextView mCompanyAddress;
    /**
     * Rebuilt on every tap of the address row by showPopupWindow; the Cancel and Complete handlers
     * act on whichever instance was created last.
     */
    private PopupWindow mPopWindow;
    /**
     * Province names in file order, written by the background thread in initAddressData. It stays
     * null until that thread has run, and both the address row's click handler and setData do
     * nothing while it is null or empty.
     */
    protected String[] mProvinceDatas;
    private WheelView province, city, qu;
    private TextView cancle, complete;
    /**
     * Names under the three wheels right now. initAddressData seeds them with the first entry of
     * each level, updateCities, updateAreas and onChanged rewrite them as the wheels move, and the
     * Complete button turns them into the address text.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";
    /**
     * Maps a province name to its city names; updateCities looks it up with mCurrentProviceName.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by city name alone, so if two provinces contain a city with the same name, the
     * district list read last replaces the earlier one.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Read in onChanged when the district wheel moves; a district with no entry sets
     * mCurrentZipCode to null.
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * Window attributes captured when the address popup opens; the dismiss listener sets alpha
     * back to 1 on this same object to undo the dimming.
     */
    private WindowManager.LayoutParams lp;

    private RelativeLayout mActivityDetailInfoThird;

    //单位电话
    private EditText mCompanyPhoneAreaCode, mCompanyPhone;

    //公司名称
    private LinearLayout mCompanyNameLinear;

    private EditText mCompanyName;

    //行业职业
    private EditText hangye;
    private LinearLayout hangye_linear;
    private EditText company_contact;
    private LinearLayout company_contact_linear;
    private EditText company_contact_phone;
    private LinearLayout company_contact_phone_linear;

    private LinearLayout mCompanyPhoneLinear;

    //公司经营地址
    private LinearLayout mCompanyAddressLinear;

    //工作信息复选框
    private LinearLayout mWorkInfoLinear;
    private ImageView mIncomeInfoSelect;
    //详细地址
    private EditText mDetailAddress;
    //单位地址
    private LinearLayout mCompanyDetailAddressLinear;

    //每月收入
    private LinearLayout mIncomeInfoLinear;
    private EditText mEdittextIncomeMonthly;

    //每月还款
    private LinearLayout mRefundMonthlyLinear;
    private EditText mEdittextRefundMonthly;

    //年收入
    private LinearLayout mIncomeYearLinear;
    private EditText mEdittextIncomeYear;
    //收入信息
    private LinearLayout mIncomeInfo;

    private JSONObject object;

    /**
     * Show and required flags for each work field, taken from the config event. It is null until
     * that event is handled; in that state checkEmpty and checkInputFixedtelePhone pass
     * everything, and setNextBtnStatus and otherTextChangedListener return early.
     */
    private AuthInfoConfigModel.LoanTypeDataBean.WorkInfoBean work_info;

    /**
     * One list shared by both option pickers: setDataList clears and refills this same instance on
     * each call, so a list handed to one popup changes when the other picker is opened.
     */
    private List<String> dataList = new ArrayList<>();

    private CheckBox mCheckbox;
    //下一步按钮
    private TextView mNext;
    private String deal_id;
    private String companyAddress;
    private UserModel mUserModel;
    /**
     * Fixed options for the unit-property and position pickers; the chosen string is copied into
     * the row's TextView and later sent unchanged by saveWorkInfo.
     */
    private String[] companyAttrList = new String[]{"国有单位", "机关及事业单位", "民营企业", "三资企业", "其他"};
    private String[] companyStationList = new String[]{"法人或股东", "高级管理", "中级管理", "初级管理", "基层员工"};
    private AuthInfoConfigModel authInfoConfigModel;
    private LinearLayout mOtherInfoLinear;
    /**
     * Pass status of the user's saved work info, copied from the user event; "" before that event
     * or when the user has no work info. The value "1" locks the form: checkEmpty accepts without
     * checking, the address picker does not open and otherTextChangedListener attaches no
     * watchers.
     */
    private String workInfoPassed = "";
    private String jsonString;

    /**
     * Order matters: initView must find the views before anything touches them, and registering
     * with the event bus comes before otherTextChangedListener, initWorkData and setNextBtnStatus
     * because those read fields only the sticky event handlers set. If the events are not
     * delivered during register, no watchers are attached, no saved values are filled in and the
     * button is made visible without restyling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_detail_info_third);

        baseInitView();
        initView();

        EventBusManager.register(this);
        otherTextChangedListener();
        initWorkData();
        setNextBtnStatus();
    }


    /**
     * Sticky, main-thread handler for the user model: stores it and extracts the work-info pass
     * status, falling back to "" when there is no work info, so later equals("1") checks on
     * workInfoPassed never see null. The user's id and name are then passed to showService.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        workInfoPassed = mUserModel.getUser_info().getWork_info() == null ? "" : mUserModel.getUser_info().getWork_info().getPassed();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
    }

    /**
     * Sticky, main-thread handler for the config. work_info is assigned before initUI runs because
     * initUI reads the row flags from that field, not from its argument. Both handlers share the
     * name onUserModelEvent; the event bus tells them apart by parameter type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        authInfoConfigModel = event.getAuthInfoConfigModel();
        work_info = authInfoConfigModel.getLoan_type_data().getWork_info();
        initUI(authInfoConfigModel);
    }


    /**
     * The back key closes the screen and broadcasts CLOSE_AUTH, exactly like the title back
     * button; super.onKeyDown is not reached for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendCloseBroadcast();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Broadcasts AUTHINFO_VIEW_ACTION with type CLOSE_AUTH; sendBroadcast further down sends the
     * same action with REFRESH_AUTHINFO instead.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.CLOSE_AUTH);
        sendBroadcast(intent);
    }

    /**
     * Sets the title and back handler, starts loading the region data, then looks up every view
     * and wires click listeners to this class; the checkbox reports through onCheckedChanged
     * instead.
     */
    private void initView() {
        setTitleText(getResources().getString(R.string.work_info));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                sendCloseBroadcast();
            }
        });

        // initAddressData only starts a thread, so this catch covers starting it; an exception
        // thrown while the thread parses the JSON does not reach this catch.
        try {
            initAddressData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mCheckbox.setOnCheckedChangeListener(this);
        mCompanyName = (EditText) findViewById(R.id.company_name);
        hangye = (EditText) findViewById(R.id.hangye);
        hangye_linear = (LinearLayout) findViewById(R.id.hangye_linear);
        company_contact_phone = (EditText) findViewById(R.id.company_contact_phone);
        mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
        company_contact_linear = (LinearLayout) findViewById(R.id.company_contact_linear);
        company_contact_phone_linear = (LinearLayout) findViewById(R.id.company_contact_phone_linear);
        mWorkUnitAttrTv = (TextView) findViewById(R.id.work_unit_attr_tv);
        mWorkUnitAttrLinear = (LinearLayout) findViewById(R.id.work_unit_attr_linear);
        company_contact = (EditText) findViewById(R.id.company_contact);
        mWorkUnitAttrLinear.setOnClickListener(this);

        mWorkPositionTv = (TextView) findViewById(R.id.work_position_tv);
        mWorkPositionLinear = (LinearLayout) findViewById(R.id.work_position_linear);
        mWorkPositionLinear.setOnClickListener(this);

        mJoinWorkTimeTv = (TextView) findViewById(R.id.join_work_time_tv);
        mJoinWorkTimeLinear = (LinearLayout) findViewById(R.id.join_work_time_linear);
        mJoinWorkTimeLinear.setOnClickListener(this);

        mJoinNowWorkUnitTimeTv = (TextView) findViewById(R.id.join_now_work_unit_time_tv);
        mJoinNowWorkUnitTimeLinear = (LinearLayout) findViewById(R.id.join_now_work_unit_time_linear);
        mJoinNowWorkUnitTimeLinear.setOnClickListener(this);

        mCompanyAddressLinear = (LinearLayout) findViewById(R.id.company_address_linear);
        mCompanyAddressLinear.setOnClickListener(this);
        mCompanyAddress = (TextView) findViewById(R.id.company_address);
        mProvinceRl = (RelativeLayout) findViewById(R.id.province_rl);

        mDetailAddress = (EditText) findViewById(R.id.detail_address);
        mCompanyDetailAddressLinear = (LinearLayout) findViewById(R.id.company_detail_address_linear);

        mCompanyAddr = (LinearLayout) findViewById(R.id.companyAddr);

        mCompanyPhoneAreaCode = (EditText) findViewById(R.id.company_phone_area_code);
        mCompanyPhone = (EditText) findViewById(R.id.company_phone);
        mCompanyPhoneLinear = (LinearLayout) findViewById(R.id.company_phone_linear);
        mWorkInfoLinear = (LinearLayout) findViewById(R.id.workInfoLinear);

        mWorkInfoLinear.setOnClickListener(this);
        mIncomeInfoSelect = (ImageView) findViewById(R.id.income_info_select);

        mIncomeInfoLinear = (LinearLayout) findViewById(R.id.income_info_linear);
        mEdittextIncomeMonthly = (EditText) findViewById(R.id.edittext_income_monthly);
        mIncomeMonthlyLinear = (LinearLayout) findViewById(R.id.income_monthly_linear);

        mEdittextIncomeYear = (EditText) findViewById(R.id.edittext_income_year);
        mIncomeYearLinear = (LinearLayout) findViewById(R.id.income_year_linear);

        mEdittextRefundMonthly = (EditText) findViewById(R.id.edittext_refund_monthly);
        mRefundMonthlyLinear = (LinearLayout) findViewById(R.id.refund_monthly_linear);

        mIncomeInfo = (LinearLayout) findViewById(R.id.income_info);
        mOtherInfoLinear = (LinearLayout) findViewById(R.id.otherInfo_linear);

        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
    }

    /**
     * Applies the config: each row is shown when its flag is 1 and hidden otherwise. When
     * work_is_effect is not 1 nothing is changed, so every row keeps the visibility it has in the
     * layout.
     */
    private void initUI(AuthInfoConfigModel authInfoConfigModel) {
        if (authInfoConfigModel.getLoan_type_data().getWork_info().getWork_is_effect() == 1) {

            if (work_info.getCompany_name() == 1) {
                mCompanyNameLinear.setVisibility(View.VISIBLE);
            } else {
                mCompanyNameLinear.setVisibility(View.GONE);
            }

            if (work_info.getUnit_property() == 1) {
                mWorkUnitAttrLinear.setVisibility(View.VISIBLE);
            } else {
                mWorkUnitAttrLinear.setVisibility(View.GONE);
            }
            if (work_info.getIndustry() == 1) {
                hangye_linear.setVisibility(View.VISIBLE);
            } else {
                hangye_linear.setVisibility(View.GONE);
            }
            if (work_info.getCompany_station() == 1) {
                mWorkPositionLinear.setVisibility(View.VISIBLE);
            } else {
                mWorkPositionLinear.setVisibility(View.GONE);
            }

            if (work_info.getCompany_entry_time() == 1) {
                mJoinWorkTimeLinear.setVisibility(View.VISIBLE);
            } else {
                mJoinWorkTimeLinear.setVisibility(View.GONE);
            }
            if (work_info.getCompany_this_entry_time() == 1) {
                mJoinNowWorkUnitTimeLinear.setVisibility(View.VISIBLE);
            } else {
                mJoinNowWorkUnitTimeLinear.setVisibility(View.GONE);
            }

            // The company_addr flag drives two rows, the region picker row and the typed detail
            // address; checkEmpty likewise requires both under that flag.
            if (work_info.getCompany_addr() == 1) {
                mCompanyAddr.setVisibility(View.VISIBLE);
            } else {
                mCompanyAddr.setVisibility(View.GONE);
            }
            if (work_info.getCompany_addr() == 1) {
                mCompanyDetailAddressLinear.setVisibility(View.VISIBLE);
            } else {
                mCompanyDetailAddressLinear.setVisibility(View.GONE);
            }
            if (work_info.getCompany_telephone() == 1) {
                mCompanyPhoneLinear.setVisibility(View.VISIBLE);
            } else {
                mCompanyPhoneLinear.setVisibility(View.GONE);
            }
            // income_range drives both the monthly-income row and the income section, which the
            // checkbox and the income toggle also show and hide, so whichever of them runs last
            // decides what is visible.
            if (work_info.getIncome_range() == 1) {
                mIncomeInfoLinear.setVisibility(View.VISIBLE);
                mIncomeInfo.setVisibility(View.VISIBLE);
            } else {
                mIncomeInfoLinear.setVisibility(View.GONE);
                mIncomeInfo.setVisibility(View.GONE);
            }
            if (work_info.getAnnual_income() == 1) {
                mIncomeYearLinear.setVisibility(View.VISIBLE);
            } else {
                mIncomeYearLinear.setVisibility(View.GONE);
            }

            if (work_info.getCompany_contact_name() == 1) {
                company_contact_linear.setVisibility(View.VISIBLE);
            } else {
                company_contact_linear.setVisibility(View.GONE);
            }
            if (work_info.getCompany_contact_mobile() == 1) {
                company_contact_phone_linear.setVisibility(View.VISIBLE);
            } else {
                company_contact_phone_linear.setVisibility(View.GONE);
            }

            if (work_info.getMonth_repay() == 1) {
                mRefundMonthlyLinear.setVisibility(View.VISIBLE);
            } else {
                mRefundMonthlyLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes taps by view id. The pickers only write into TextViews; the watchers from
     * otherTextChangedListener then refresh the Next button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.work_unit_attr_linear:
                setDataByPopupWindow(mWorkUnitAttrTv, setDataList(companyAttrList));

                break;
            case R.id.work_position_linear:
                setDataByPopupWindow(mWorkPositionTv, setDataList(companyStationList));

                break;
            case R.id.join_work_time_linear:
                showDatePicker(mJoinWorkTimeTv);
                break;
            case R.id.join_now_work_unit_time_linear:
                showDatePicker(mJoinNowWorkUnitTimeTv);
                break;
            case R.id.company_address_linear:
                // The address is locked once work info has passed; the other pickers apply the
                // same lock inside their helpers, checking mUserModel instead.
                if (workInfoPassed.equals("1")) {
                    return;
                }
                // Until the background thread has filled mProvinceDatas the tap is ignored rather
                // than opening empty wheels.
                if (mProvinceDatas != null && mProvinceDatas.length > 0) {
                    Util.hideInputWindow(AuthWorkInfoActivity.this);
                    showPopupWindow();
                }
                break;
            // Toggles the income section, keeping the icon's selected state equal to whether the
            // section is open, then recomputes the button; checkEmpty's monthly-income requirement
            // does not depend on whether the section is open.
            case R.id.income_info_select:
            case R.id.income_info_linear:
                if (mIncomeInfoSelect.isSelected()) {
                    //不可见
                    mIncomeInfoSelect.setSelected(false);
                    mIncomeInfo.setVisibility(View.GONE);
                } else {
                    //可见
                    mIncomeInfoSelect.setSelected(true);
                    mIncomeInfo.setVisibility(View.VISIBLE);
                }
                setNextBtnStatus();
                break;

            // Submit order: required fields and lengths first (checkEmpty(1) toasts the first
            // problem found), then the landline check, then an analytics count, then the save. Any
            // failed step returns before anything is saved.
            case R.id.next:
                if (!checkEmpty(1)) {
                    return;
                }
                if (!checkInputFixedtelePhone()) {
                    return;
                }
                // APP埋点 完善工作信息
                Util.getEventCount(AuthWorkInfoActivity.this,"maidian11");
                saveWorkInfo();
                break;
        }
    }

    @NonNull
    private List<String> setDataList(String[] strings) {
        if (dataList != null) {
            dataList.clear();
            for (String string : strings) {
                dataList.add(string);
            }
        }
        return dataList;
    }

    /**
     * 选择日期
     *
     * @param textview
     */
    private void showDatePicker(final TextView textview) {
        // Once work info has passed the date rows are read-only, so no picker opens.
        if (mUserModel != null && null != mUserModel.getUser_info().getWork_info() && mUserModel.getUser_info().getWork_info().getPassed().equals("1")) {
            //已通过，不可修改
            return;
        }
        TimePickerView pvTime;
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date replaces the row text in yyyy-MM-dd form, so month 3 and day 5
                // appear as 03 and 05; the row's text watcher then refreshes the Next button.
                textview.setText(formateDate(date, "yyyy-MM-dd"));
                LogUtil.i(TAG, "View:" + v + " Date:" + date);
            }
        });


        // Despite its name, endDate is given as the first, earliest bound of setRangDate; it is a
        // fixed instant set in epoch milliseconds. The latest bound is the current time, so future
        // dates cannot be picked.
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(-631180800000L);
        Calendar calendar = Calendar.getInstance();//此时打印它获取的是系统当前时间

        pvTime = builder
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(getResources().getColor(R.color.colorTheme))
                .setCancelColor(getResources().getColor(R.color.colorGrayBtn))
                .setRangDate(endDate, calendar)
                .build();
        // The wheels open on today whatever the row already shows.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * 格式化时间
     *
     * @param date
     * @param format
     * @return
     */
    private String formateDate(Date date, String format) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 设置数据填入
     *
     * @param textView
     * @param data
     */
    private void setDataByPopupWindow(final TextView textView, List<String> data) {
        // The keyboard is hidden before the lock check, so tapping a locked picker row still
        // closes it.
        Util.hideInputWindow(this);
        if (mUserModel != null && null != mUserModel.getUser_info().getWork_info() && mUserModel.getUser_info().getWork_info().getPassed().equals("1")) {
            return;
        }
        // Shows the options in a popup; on confirm the chosen item's toString() replaces the
        // TextView's text, which fires that view's watcher.
        PopupWindowUtils.showDefaultPopupWindow(AuthWorkInfoActivity.this, R.layout.activity_detail_info_third, data, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object data) {
                textView.setText(data.toString());
            }
        });
    }

    /**
     * 展示popupwindow
     */
    private void showPopupWindow() {
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // full opacity on the same lp object.
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(R.layout.cities_jilian_layout, null);

        province = (WheelView) view.findViewById(R.id.province);
        city = (WheelView) view.findViewById(R.id.city);
        qu = (WheelView) view.findViewById(R.id.qu);
        cancle = (TextView) view.findViewById(R.id.cancel);
        complete = (TextView) view.findViewById(R.id.complete);

        // A focusable popup as wide as the screen and as tall as its content.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setContentView(view);

        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // A BitmapDrawable around a null bitmap draws nothing, so the popup gets a background
        // object with no visible fill; with setOutsideTouchable(true), a tap outside the popup
        // dismisses it.
        Bitmap bitmap = null;
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        mPopWindow.setBackgroundDrawable(drawable);
        mPopWindow.setAnimationStyle(R.style.popup_window_style);

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_detail_info_third, null);
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Each wheel reports scroll changes to onChanged, which keeps the lower wheels and the
        // current names in step with the wheel above.
        province.addChangingListener(this);
        city.addChangingListener(this);
        qu.addChangingListener(this);

        setData();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the selection into the address row. When the province and city names are
                // equal only two parts are written, e.g. province "A", city "A", district "D"
                // gives "A D"; otherwise all three, e.g. "A B D". getCompanyAddressText later
                // appends the detail, and initWorkData parses the result back.
                if (mCurrentProviceName.equals(mCurrentCityName)) {
                    mCompanyAddress.setText(mCurrentProviceName + " " + mCurrentDistrictName);
                } else {
                    mCompanyAddress.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                }
                mPopWindow.dismiss();
            }
        });


    }

    /**
     * Fills the wheels once the popup is built: the province adapter, five visible rows on each
     * wheel, then the city and district wheels for the current province. updateCities already ends
     * by calling updateAreas, so the second updateAreas call rebuilds the districts again.
     */
    private void setData() {

        if (mProvinceDatas == null || mProvinceDatas.length <= 0) {
            return;
        }

        province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));

        // 设置可见条目数量
        province.setVisibleItems(5);
        city.setVisibleItems(5);
        qu.setVisibleItems(5);
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Rebuilds the district wheel for the city under the city wheel and resets it to its first
        // entry. It also rewrites mCurrentCityName and sets mCurrentDistrictName to that city's
        // first district, so pressing Complete without touching the district wheel uses the first
        // district.
        if (mDistrictDatasMap.size() > 0) {
            int pCurrent = city.getCurrentItem();

            // The city is taken by index from the current province's list, so mCurrentProviceName
            // must already match the province wheel; updateCities sets it before calling here.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];

            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (null == areas) {
                areas = new String[]{""};
            }
            qu.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
            qu.setCurrentItem(0);
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Rebuilds the city wheel from the province under the province wheel, puts it on its first
        // city and then rebuilds the districts, so a province change cascades down both lower
        // wheels.
        if (mCitisDatasMap.size() > 0) {
            int pCurrent = province.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
            city.setCurrentItem(0);
            updateAreas();
        }
    }

    /**
     * 初始化地址数据
     *
     * @throws Exception
     */
    private void initAddressData() throws Exception {
        // Parses the bundled region JSON off the main thread into mProvinceDatas, mCitisDatasMap
        // and mDistrictDatasMap. Nothing is filled when the file yields no model or an empty
        // region list, and the address row stays inert in that case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XssdRegionModel xssdRegionModel = getAddress();
                if (xssdRegionModel != null && xssdRegionModel.getXssd_region_list() != null && xssdRegionModel.getXssd_region_list().size() > 0) {
                    // Seeds the current names with the first province, its first city and that
                    // city's first district, so they hold values before any wheel is scrolled.
                    mCurrentProviceName = xssdRegionModel.getXssd_region_list().get(0).getName();
                    mCurrentCityName = xssdRegionModel.getXssd_region_list().get(0).getCity_list().get(0).getName();
                    mCurrentDistrictName = xssdRegionModel.getXssd_region_list().get(0).getCity_list().get(0).getDiscrit_list().get(0).getName();
                    mProvinceDatas = new String[xssdRegionModel.getXssd_region_list().size()];
                    for (int i = 0; i < xssdRegionModel.getXssd_region_list().size(); i++) {
                        mProvinceDatas[i] = xssdRegionModel.getXssd_region_list().get(i).getName();

                        // Each province's city names go into an array sized to its city list, and
                        // each city's district names into an array sized to its district list; a
                        // province with no cities maps to an empty array.
                        String[] cityNames = new String[xssdRegionModel.getXssd_region_list().get(i).getCity_list().size()];
                        List<XssdRegionModel.XssdRegionListBean.CityListBean> city_list = xssdRegionModel.getXssd_region_list().get(i).getCity_list();
                        for (int j = 0; j < city_list.size(); j++) {
                            cityNames[j] = city_list.get(j).getName();
                            String[] quName = new String[city_list.get(j).getDiscrit_list().size()];
                            List<XssdRegionModel.XssdRegionListBean.CityListBean.DiscritListBean> discritListBeanList = city_list.get(j).getDiscrit_list();
                            for (int k = 0; k < discritListBeanList.size(); k++) {
                                quName[k] = discritListBeanList.get(k).getName();
                            }
                            mDistrictDatasMap.put(cityNames[j], quName);
                        }
                        mCitisDatasMap.put(mProvinceDatas[i], cityNames);
                    }

                }

            }
        }).start();
    }

    /**
     * Reads xssd_region_format.json through JsonUtils and parses it into an XssdRegionModel;
     * initAddressData treats a null result or an empty region list as no data.
     */
    private XssdRegionModel getAddress() {
        String jsonString = JsonUtils.openLocalJsonFile(this, "xssd_region_format.json");
        return (XssdRegionModel) JsonUtil.fromJson(jsonString, XssdRegionModel.class);
    }

    /**
     * Wheel scroll callback: the province wheel rebuilds cities and districts, the city wheel
     * rebuilds districts, and the district wheel only updates the current district name and zip
     * code.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        } else if (wheel == qu) {
            // The district is read by index from the current city's list, the same array
            // updateAreas gave the wheel, so newValue lines up with it.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }

    }

    /**
     * Returns whether the form may be submitted. type 0 is the silent pass used by
     * setNextBtnStatus: only required-and-empty checks run and nothing is shown. type 1, used by
     * the Next tap, adds length checks and toasts the first failure. A field is required when its
     * show flag is 1 and its _norequired flag is 0; checks stop at the first failure. Annual
     * income and monthly repayment are never checked here.
     */
    private boolean checkEmpty(int type) {
        // A passed form is accepted without any check.
        if (workInfoPassed.equals("1")) {
            return true;
        }
        // work_is_effect is not consulted, so the flags apply even when initUI left every row as
        // laid out.
        if (work_info != null) {
            if (work_info.getCompany_name() == 1
                    && work_info.getCompany_name_norequired() == 0
                    && TextUtils.isEmpty(mCompanyName.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, getResources().getString(R.string.other_input_company_name), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            // Length checks run only for type 1, so the Next button can turn active while a value
            // is too short and the tap then catches it; e.g. a one-character company name passes
            // type 0 but fails here because 1 < 2.
            if (type == 1) {
                if (work_info.getCompany_name() == 1
                        && !TextUtils.isEmpty(mCompanyName.getText().toString())
                        && mCompanyName.getText().toString().length() < 2) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, getResources().getString(R.string.other_input_right_company_name), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if (work_info.getUnit_property() == 1
                    && work_info.getUnit_property_norequired() == 0
                    && TextUtils.isEmpty(mWorkUnitAttrTv.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请选择单位性质", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_station() == 1
                    && work_info.getCompany_station_norequired() == 0
                    && TextUtils.isEmpty(mWorkPositionTv.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请选择工作岗位", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_entry_time() == 1
                    && work_info.getCompany_entry_time_norequired() == 0
                    && TextUtils.isEmpty(mJoinWorkTimeTv.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请选择参加工作时间", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_this_entry_time() == 1
                    && work_info.getCompany_this_entry_time_norequired() == 0
                    && TextUtils.isEmpty(mJoinNowWorkUnitTimeTv.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请选择入职现单位时间", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // The picker's region text and the typed detail address are required separately, both
            // under the company_addr flags.
            if (work_info.getCompany_addr() == 1
                    && work_info.getCompany_addr_norequired() == 0
                    && TextUtils.isEmpty(mCompanyAddress.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请选择单位地址", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_addr() == 1
                    && work_info.getCompany_addr_norequired() == 0
                    && TextUtils.isEmpty(mDetailAddress.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, getResources().getString(R.string.other_input_details_address), Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // The detail address gets the same two-character minimum as the company name, applied
            // only when something was typed.
            if (type == 1) {
                if (work_info.getCompany_addr() == 1
                        && !TextUtils.isEmpty(mDetailAddress.getText().toString())
                        && mDetailAddress.getText().toString().length() < 2) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, getResources().getString(R.string.other_input_right_details_address), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // Area code and number are required separately; the area code is checked first, so
            // with both empty the toast asks for the area code.
            if (work_info.getCompany_telephone() == 1 && work_info.getCompany_telephone_norequired() == 0&&
                    TextUtils.isEmpty(mCompanyPhoneAreaCode.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写区号", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // A typed area code must have 3 or 4 characters: "01" (2) and "01234" (5) fail, "010"
            // and "0755" pass. Only the length is tested here; checkInputFixedtelePhone tests the
            // joined number.
            if (type == 1) {
                if (work_info.getCompany_telephone() == 1
                        && !TextUtils.isEmpty(mCompanyPhoneAreaCode.getText().toString())
                        && (mCompanyPhoneAreaCode.getText().toString().length() < 3 || mCompanyPhoneAreaCode.getText().toString().length() > 4)) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写正确的区号", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (work_info.getCompany_telephone() == 1
                    && work_info.getCompany_telephone_norequired() == 0
                    && TextUtils.isEmpty(mCompanyPhone.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写固话号码", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_contact_name() == 1 && work_info.getCompany_contact_name_norequired() == 0
                    && TextUtils.isEmpty(company_contact.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写单位联系人名称", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getIndustry() == 1 && work_info.getIndustry_norequired() == 0
                    && TextUtils.isEmpty(hangye.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写行业职业", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (work_info.getCompany_contact_mobile() == 1 && work_info.getCompany_contact_mobile_norequired() == 0
                    && TextUtils.isEmpty(company_contact_phone.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写单位联系人电话", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // Monthly income stays required under income_range even while the toggle or checkbox
            // has collapsed the income section.
            if (work_info.getIncome_range() == 1
                    && work_info.getIncome_range_norequired() == 0
                    && TextUtils.isEmpty(mEdittextIncomeMonthly.getText().toString())) {
                if (type == 1) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写每月收入", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            // A typed landline number must have 7 or 8 characters, e.g. "1234567" passes and
            // "123456" fails; this check runs last, after all required-field checks.
            if (type == 1) {
                if (work_info.getCompany_telephone() == 1
                        && !TextUtils.isEmpty(mCompanyPhone.getText().toString())
                        && (mCompanyPhone.getText().toString().length() < 7 || mCompanyPhone.getText().toString().length() > 8)) {
                    ToastUtil.makeText(AuthWorkInfoActivity.this, "请填写正确的固话号码", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

        }
        // Reached when no check failed, or when work_info is null.
        return true;
    }

    /**
     * Joins area code and number with no separator, e.g. "010" and "12345678" give "01012345678".
     * The joined value passes if Util.isFixedPhone or Util.isMobileNO accepts it, so a mobile
     * number typed into these fields is let through. An empty value (both fields left blank where
     * the number is optional; checkEmpty refuses it where it is required) or a value containing
     * "*" is not checked. On rejection both fields turn red; the phone text watchers reset that
     * colour on the next edit.
     */
    private boolean checkInputFixedtelePhone(){
        String fixedPhone = mCompanyPhoneAreaCode.getText().toString().trim() + mCompanyPhone.getText().toString().trim();
        LogUtil.e(TAG, "companyphone:" + fixedPhone + "\n" + mCompanyPhoneAreaCode.getText().toString());
        if(work_info != null){
            if(work_info.getCompany_telephone() == 1 && !TextUtils.isEmpty(fixedPhone) && !fixedPhone.contains("*") && !Util.isFixedPhone(fixedPhone)){
                if(Util.isMobileNO(fixedPhone)){
                    return true;
                }
                showErrorDialog();
                mCompanyPhoneAreaCode.setTextColor(getResources().getColor(R.color.red_error));
                mCompanyPhone.setTextColor(getResources().getColor(R.color.red_error));
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a one-button dialog with the landline error text; the button only dismisses it,
     * leaving the red colouring set by checkInputFixedtelePhone.
     */
    private void showErrorDialog() {
        final Dialog zimaDialog = new Dialog(this, R.style.DialogStyle);
        View zimaDialogLayout = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
        TextView describe = (TextView) zimaDialogLayout.findViewById(R.id.describe);
        TextView confirm = (TextView) zimaDialogLayout.findViewById(R.id.confirm);
        confirm.setText(getResources().getString(R.string.input_again));
        describe.setText(getResources().getString(R.string.check_fixed_phone_text));
        zimaDialog.setContentView(zimaDialogLayout);
        Window window = zimaDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The dialog is 80% of the screen's height in landscape and of its width in portrait.
            // Division happens first on integers, so 1080 gives 1080 / 10 * 8 = 864, and 1085 also
            // gives 864 because 1085 / 10 truncates to 108.
            params.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            params.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        window.setAttributes(params);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zimaDialog.dismiss();
            }
        });
        zimaDialog.show();
    }

    private RelativeLayout mProvinceRl;
    private LinearLayout mIncomeMonthlyLinear;


    /**
     * 初始化数据
     */
    private void initWorkData() {
        // Copies the user's saved work info into the form and sets the fields' enabled state and
        // colours. It runs once from onCreate and acts only if the user event was already
        // delivered. The body sits in a try, so an exception from a getter or from the phone or
        // address parsing stops filling at that point and leaves the remaining fields as they
        // were.
        try {
            if (mUserModel != null && mUserModel.getUser_info().getWork_info() != null) {
                UserModel.UserInfoBean.WorkInfoBean work_info = mUserModel.getUser_info().getWork_info();
                mCompanyName.setText(work_info.getCompany_name());
                mWorkUnitAttrTv.setText(work_info.getCompany_attr());
                mWorkPositionTv.setText(work_info.getCompany_station());
                mJoinWorkTimeTv.setText(work_info.getCompany_entry_time());
                mJoinNowWorkUnitTimeTv.setText(work_info.getCompany_this_entry_time());
                mWorkPositionTv.setText(work_info.getCompany_station());
                company_contact.setText(work_info.getCompany_contact_name());
                company_contact_phone.setText(work_info.getCompany_contact_mobile());
                mEdittextIncomeMonthly.setText(work_info.getIncome_range());
                hangye.setText(work_info.getIndustry());

                // Splits the saved landline back into area code and number. The save writes "area
                // number" with one space, so "010 12345678" gives "010" and "12345678"; a "-"
                // separator is also accepted. When only one part was saved, trimming removes the
                // space, e.g. " 12345678" becomes "12345678" and goes whole into the number field.
                // Parts after the second are dropped.
                String companyPhone = work_info.getCompany_telephone();
                if (!TextUtils.isEmpty(companyPhone)) {
                    companyPhone = companyPhone.trim();
                }
                if (!TextUtils.isEmpty(companyPhone) && companyPhone.contains(" ")) {
                    String[] split = companyPhone.split(" ");
                    mCompanyPhoneAreaCode.setText(split[0]);
                    mCompanyPhone.setText(split[1]);
                } else if (!TextUtils.isEmpty(companyPhone) && companyPhone.contains("-")) {
                    String[] split = companyPhone.split("-");
                    mCompanyPhoneAreaCode.setText(split[0]);
                    mCompanyPhone.setText(split[1]);
                } else {
                    mCompanyPhone.setText(companyPhone);
                }


                //设置每月收入
                LogUtil.e(TAG, "income:" + work_info.getIncome_range() + "   annual:" + work_info.getAnnual_income());
                mEdittextIncomeMonthly.setText(work_info.getIncome_range());
                mEdittextIncomeYear.setText(work_info.getAnnual_income());
                mEdittextRefundMonthly.setText(work_info.getMonth_repay());


                // Parses an address in the form getCompanyAddressText writes: region parts
                // separated by spaces, then the detail, which the save stripped of spaces.
                companyAddress = work_info.getCompany_addr();
                if (!TextUtils.isEmpty(companyAddress)) {
                    companyAddress = companyAddress.trim();
                }
                boolean isNormalAddressSegment = false;
                String[] addresStrings = new String[1];
                if (!TextUtils.isEmpty(companyAddress) && companyAddress.length() > 0 && companyAddress.contains(" ")) {
                    isNormalAddressSegment = true;
                    addresStrings = companyAddress.split(" ");
                } else if (!TextUtils.isEmpty(companyAddress) && companyAddress.contains(" ")) {
                    isNormalAddressSegment = false;
                }

                // With at least four parts the first three are region and the rest is detail,
                // joined without spaces. If the first two parts match, the value carries a
                // municipality prefix equal to the province: "北京 北京 东城区 X" shows "北京 东城区" in the
                // picker row and "X" as detail. Otherwise, e.g. "P C D X", the row shows "P C D".
                if (isNormalAddressSegment && addresStrings.length >= 4) {
                    if (addresStrings[0].equals(addresStrings[1])) {
                        mCompanyAddress.setText(addresStrings[0] + " " + addresStrings[2]);
                        StringBuffer detailAddress = new StringBuffer();
                        for (int i = 3; i < addresStrings.length; i++) {
                            detailAddress.append(addresStrings[i]);
                        }
                        mDetailAddress.setText(detailAddress.toString());
                    } else {
                        mCompanyAddress.setText(addresStrings[0] + " " + addresStrings[1] + " " + addresStrings[2]);
                        StringBuffer detailAddress = new StringBuffer();
                        for (int i = 3; i < addresStrings.length; i++) {
                            detailAddress.append(addresStrings[i]);
                        }
                        mDetailAddress.setText(detailAddress.toString());
                    }
                } else {
                    // With fewer than four parts, e.g. a save with an empty detail ("P C D " trims
                    // to three parts), or with no space at all, the whole string goes into the
                    // detail field and the picker row is not set.
                    if (!TextUtils.isEmpty(companyAddress)) {
                        mDetailAddress.setText(companyAddress);
                    }
                }

                // A passed form is shown read-only in the hint colour. Next gets a clickable style
                // here, but setNextBtnStatus, called right after in onCreate, hides it for a
                // passed form.
                if (workInfoPassed.equals("1")) {
                    mCompanyName.setEnabled(false);
                    mWorkUnitAttrTv.setEnabled(false);
                    mWorkPositionTv.setEnabled(false);
                    mJoinWorkTimeTv.setEnabled(false);
                    mJoinNowWorkUnitTimeTv.setEnabled(false);
                    mCompanyAddress.setEnabled(false);
                    mDetailAddress.setEnabled(false);
                    mCompanyPhoneAreaCode.setEnabled(false);
                    mCompanyPhone.setEnabled(false);
                    mEdittextIncomeMonthly.setEnabled(false);
                    mEdittextRefundMonthly.setEnabled(false);
                    mEdittextIncomeYear.setEnabled(false);

                    mCompanyName.setTextColor(getResources().getColor(R.color.colorHintText));
                    mWorkUnitAttrTv.setTextColor(getResources().getColor(R.color.colorHintText));
                    mWorkPositionTv.setTextColor(getResources().getColor(R.color.colorHintText));
                    mJoinWorkTimeTv.setTextColor(getResources().getColor(R.color.colorHintText));
                    mJoinNowWorkUnitTimeTv.setTextColor(getResources().getColor(R.color.colorHintText));
                    mCompanyAddress.setTextColor(getResources().getColor(R.color.colorHintText));
                    mDetailAddress.setTextColor(getResources().getColor(R.color.colorHintText));
                    mCompanyPhoneAreaCode.setTextColor(getResources().getColor(R.color.colorHintText));
                    mCompanyPhone.setTextColor(getResources().getColor(R.color.colorHintText));
                    mEdittextIncomeMonthly.setTextColor(getResources().getColor(R.color.colorHintText));
                    mEdittextRefundMonthly.setTextColor(getResources().getColor(R.color.colorHintText));
                    mEdittextIncomeYear.setTextColor(getResources().getColor(R.color.colorHintText));

                    mNext.setClickable(true);
                    mNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
                } else {
                    // Otherwise every field is editable in the normal colour; the green style
                    // given to Next here is recalculated by setNextBtnStatus at the end of
                    // onCreate.
                    mCompanyName.setEnabled(true);
                    mWorkUnitAttrTv.setEnabled(true);
                    mWorkPositionTv.setEnabled(true);
                    mJoinWorkTimeTv.setEnabled(true);
                    mJoinNowWorkUnitTimeTv.setEnabled(true);
                    mCompanyAddress.setEnabled(true);
                    mDetailAddress.setEnabled(true);
                    mCompanyPhoneAreaCode.setEnabled(true);
                    mCompanyPhone.setEnabled(true);
                    mEdittextIncomeMonthly.setEnabled(true);
                    mEdittextRefundMonthly.setEnabled(true);
                    mEdittextIncomeYear.setEnabled(true);

                    mCompanyName.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mWorkUnitAttrTv.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mWorkPositionTv.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mJoinWorkTimeTv.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mJoinNowWorkUnitTimeTv.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mCompanyAddress.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mDetailAddress.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mCompanyPhoneAreaCode.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mCompanyPhone.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mEdittextIncomeMonthly.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mEdittextRefundMonthly.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    mEdittextIncomeYear.setTextColor(getResources().getColor(R.color.colorDefaultText));

                    mNext.setClickable(true);
                    mNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Attaches a watcher to each input that reruns setNextBtnStatus on every text change, so the
     * Next button tracks the required fields live. None are attached when the form has passed,
     * when the config has not arrived or when work_is_effect is not 1; then only the checkbox and
     * the income toggle recompute the button.
     */
    private void otherTextChangedListener() {
        if (workInfoPassed.equals("1")) {
            return;
        }
        if (work_info == null) {
            return;
        }
        if (work_info.getWork_is_effect() != 1) {
            return;
        }
        // Only onTextChanged does work in these watchers. Because initWorkData runs after this
        // method in onCreate, its setText calls already fire them.
        mCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mWorkUnitAttrTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mWorkPositionTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mJoinWorkTimeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mJoinNowWorkUnitTimeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCompanyAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCompanyPhoneAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCompanyPhone.setTextColor(getResources().getColor(R.color.colorDefaultText));
                mCompanyPhoneAreaCode.setTextColor(getResources().getColor(R.color.colorDefaultText));
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCompanyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCompanyPhone.setTextColor(getResources().getColor(R.color.colorDefaultText));
                mCompanyPhoneAreaCode.setTextColor(getResources().getColor(R.color.colorDefaultText));
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdittextIncomeMonthly.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdittextRefundMonthly.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdittextIncomeYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        company_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        company_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hangye.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Shows and styles Next from the current form state. A passed form hides the button; without
     * the config it is shown but not restyled; otherwise checkEmpty(0) chooses between the active
     * green style and the grey, unclickable one. Length problems never grey the button because
     * type 0 skips them.
     */
    private void setNextBtnStatus() {
        if (mUserModel != null && null != mUserModel.getUser_info().getWork_info() && mUserModel.getUser_info().getWork_info().getPassed().equals("1")) {
            mNext.setVisibility(View.GONE);
            return;
        } else {
            mNext.setVisibility(View.VISIBLE);
        }
        if (work_info == null) {
            return;
        }
        if (checkEmpty(0)) {
            mNext.setClickable(true);
            mNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
            mNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            mNext.setClickable(false);
            mNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
            mNext.setTextColor(getResources().getColor(R.color.colorTextOnGrayBtn));
        }
    }


    /**
     * Copies every field, hidden ones included, into an OtherInfoModel, serialises it to JSON and
     * sends it through SaveOtherInfoImpl, with a loading indicator shown until either callback
     * runs. Values go out as displayed; only the landline parts are trimmed.
     */
    private void saveWorkInfo() {
        String companyAddressString = getCompanyAddressText();
        OtherInfoModel otherInfoModel = new OtherInfoModel();
        otherInfoModel.setCompany_name(mCompanyName.getText().toString());
        otherInfoModel.setCompany_attr(mWorkUnitAttrTv.getText().toString());
        otherInfoModel.setCompany_station(mWorkPositionTv.getText().toString());
        otherInfoModel.setCompany_entry_time(mJoinWorkTimeTv.getText().toString());
        otherInfoModel.setCompany_this_entry_time(mJoinNowWorkUnitTimeTv.getText().toString());
        otherInfoModel.setCompany_addr(companyAddressString);
        // The landline is saved as "area number" with one space, e.g. "010" and "12345678" give
        // "010 12345678"; with both fields empty the value is a single space. initWorkData splits
        // on that space when the form is reopened.
        otherInfoModel.setCompany_telephone(mCompanyPhoneAreaCode.getText().toString().trim() + " " + mCompanyPhone.getText().toString().trim());
        otherInfoModel.setAnnual_income(mEdittextIncomeYear.getText().toString());
        otherInfoModel.setMonth_repay(mEdittextRefundMonthly.getText().toString());
        otherInfoModel.setCompany_contact_name(company_contact.getText().toString());
        otherInfoModel.setCompany_contact_mobile(company_contact_phone.getText().toString());
        otherInfoModel.setIncome_range(mEdittextIncomeMonthly.getText().toString());
        otherInfoModel.setIndustry(hangye.getText().toString());

        String otherModelString = JsonUtil.toJson(otherInfoModel);
        showLoading();
        SaveOtherInfoImpl saveOtherInfo = new SaveOtherInfoImpl();
        // saveOtherInfo takes the JSON plus seven more string arguments, all passed empty here.
        saveOtherInfo.saveOtherInfo(AuthWorkInfoActivity.this, otherModelString, "", "", "", "", "", "", "", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                // On success the refresh broadcast goes out before the next screen is chosen, and
                // the response's show_err text is toasted.
                sendBroadcast();
                ResponseModel responseModel = (ResponseModel) object;
                //保存成功
                ToastUtil.makeText(AuthWorkInfoActivity.this, responseModel.getShow_err(), Toast.LENGTH_SHORT).show();

                //判断下一步进入到什么界面
                if (authInfoConfigModel.getIs_mobile_credit_opened() == 1
                        && (mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_submited() != 1
                        && mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_passed() != 1)) {
                    // Branches are tried in order; the first match opens its screen and closes
                    // this one. Mobile credit switched on and neither submitted nor passed opens
                    // this web-view screen; after that come identity, personal and contact info,
                    // each when its section is effective and its status is "-1" or "2". The
                    // conditions read authInfoConfigModel and mUserModel, so both events must have
                    // arrived.
                    startActivity(null, Rong360WebViewActivity.class);
                    finish();
                } else if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getId_is_effect() == 1
                        && (mUserModel.getUser_info().getIdcard_info().getPassed().equals("-1") || mUserModel.getUser_info().getIdcard_info().getPassed().equals("2"))) {
                    startActivity(null, RealNameInfoActivity.class);
                    finish();
                } else if (authInfoConfigModel.getLoan_type_data().getPerson_info().getPerson_is_effect() == 1
                        && (mUserModel.getUser_info().getPerson_info().getPassed().equals("-1") || mUserModel.getUser_info().getPerson_info().getPassed().equals("2"))) {
                    startActivity(null, AuthPersonalInfoActivity.class);
                    finish();
                } else if (authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_is_effect() == 1
                        && (mUserModel.getUser_info().getContacts_info().getPassed().equals("-1") || mUserModel.getUser_info().getContacts_info().getPassed().equals("2"))) {
                    startActivity(null, AuthContactInfoActivity.class);
                    finish();
                } else {
                    // No section left to open: only this screen closes.
                    finish();
                }

            }

            @Override
            public void onFailure(String msg) {
                // On failure the form stays open with its values, so Next can be tapped again; the
                // toast shows the callback's message.
                hideLoading();
                ToastUtil.makeText(AuthWorkInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the saved address: picker text, a space, then the detail address with all spaces
     * removed. If the picker text contains one of the seven listed names (北京, 上海, 天津, 重庆, 台湾, 香港,
     * 澳门), tested in that order, that name and a space go in front, e.g. picker "北京 东城区" with
     * detail "A 1" gives "北京 北京 东城区 A1". With an empty picker row the result starts with a space.
     */
    @NonNull
    private String getCompanyAddressText() {
        String companyAddressString = mCompanyAddress.getText().toString().contains("北京") ? "北京 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):
                  mCompanyAddress.getText().toString().contains("上海") ? "上海 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", "") :
                  mCompanyAddress.getText().toString().contains("天津") ? "天津 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):
                  mCompanyAddress.getText().toString().contains("重庆") ? "重庆 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):
                  mCompanyAddress.getText().toString().contains("台湾") ? "台湾 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):
                  mCompanyAddress.getText().toString().contains("香港") ? "香港 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):
                  mCompanyAddress.getText().toString().contains("澳门") ? "澳门 " + mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString().replace(" ", ""):mCompanyAddress.getText().toString() + " " + mDetailAddress.getText().toString()
                   .replace(" ", "");
        return companyAddressString;
    }

    /**
     * Broadcasts REFRESH_AUTHINFO on the same action as sendCloseBroadcast; the call inside is the
     * framework's one-argument sendBroadcast(Intent), not this method.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFRESH_AUTHINFO);
        sendBroadcast(intent);
    }

    //销毁
    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, pairing the register in onCreate, and removes this
        // activity from ActivityCollector.
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        EventBusManager.unregister(this);
    }

    /**
     * Checking the box hides the work-info block and opens the income section with its icon
     * selected; unchecking reverses all three. The button is then recomputed, which is the only
     * refresh when no text watchers were attached.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mWorkInfoLinear.setVisibility(View.GONE);
            mIncomeInfoSelect.setSelected(true);
            mIncomeInfo.setVisibility(View.VISIBLE);
        } else {
            mWorkInfoLinear.setVisibility(View.VISIBLE);
            mIncomeInfoSelect.setSelected(false);
            mIncomeInfo.setVisibility(View.GONE);
        }
        setNextBtnStatus();
    }

}
