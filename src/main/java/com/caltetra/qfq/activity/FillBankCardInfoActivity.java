/*
 * Collects two choices on one page (the bank a card belongs to, and the province and city where it
 * was opened) and submits them with the name, ID number and card number carried in the launching
 * intent to open a custody account. The bank list is fetched on creation into a picker in a bottom
 * popup, and confirming a name sets the bank name and its ids. Province and city come from a
 * bundled JSON file that a background thread groups into per-province arrays, which two linked
 * wheels in a second popup read. The bank name, bank_pid, fuiou_bank_code, bankCityId and
 * mCurrentRegionId are shared state written by the intent, the pickers and a card-type lookup, and
 * read when Next is pressed.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.BankCardListClickListener;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.BankListImpl;
import com.caltetra.qfq.interfacesimplements.FuiouAccountOpenImpl;
import com.caltetra.qfq.interfacesimplements.GetbankCardTypeImpl;
import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.model.BankListModel;
import com.caltetra.qfq.model.FuiouAccountOpenModel;
import com.caltetra.qfq.model.FuiouAddressModel;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.JsonUtils;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.PickerView;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every view wired in initView and as the change listener for
 * both address wheels, routing by view id or by wheel identity.
 */
public class FillBankCardInfoActivity extends BaseActivity implements View.OnClickListener ,OnWheelChangedListener{
    private LinearLayout bank_name_linear,open_city_linear;
    private PickerView pickerView,pickerView2;
    private View popupView,contentView;
    private TextView next,cancel,complete,cancel2,complete2,bank_name,open_region;
    private TextView tuoguan_agreement;
    private List<String> banknameList;
    private PopupWindow mPopWindow;
    /**
     * Bank entries from the last successful list request, kept so that a chosen display name can
     * be mapped back to its bank id and code.
     */
    private List<BankListModel.BankListBean> list;
    /**
     * Bank id sent as an integer when opening the account. It starts at "-1" but is overwritten by
     * the intent extra, a picker choice or the card-type lookup, so it must hold a numeric string
     * by the time Next is pressed.
     */
    private String bank_pid="-1";
    /**
     * Request code matched in onActivityResult for a returned bank name.
     */
    private static final int REQUESTODE_NAME=1;
    private static final int REQUESTODE_CITY=2;
    private static final int REQUESTODE_BRANCH=3;
    /**
     * Window attributes shared by both popups: alpha is dimmed to 0.5 when one opens and restored
     * to 1 by its dismiss listener.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Bank city id sent with the request; it is set from the intent, then replaced each time
     * updateAreas runs for the city wheel.
     */
    protected String bankCityId;
    /**
     * bank_id对应的fuiou_bank_code
     */
    private String fuiou_bank_code="";
    /**
     * Spinner inside the bank popup layout, shown during the bank list request and during the
     * account-opening request.
     */
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initView finds all of its views in it.
        setBaseContentView(R.layout.activity_fill_bankcard_info);
        baseInitView();
        initView();
        Util.getEventCount(this,"mine_page_bnk_crd_plus_page");
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.complete_information));
        setBackClick();
        bank_name= (TextView) findViewById(R.id.bank_name);
        open_region= (TextView) findViewById(R.id.open_region);
        next= (TextView) findViewById(R.id.next);
        tuoguan_agreement= (TextView) findViewById(R.id.tuoguan_account_agreement);
        bank_name_linear= (LinearLayout) findViewById(R.id.bank_name_linear);//所属银行
        open_city_linear = (LinearLayout) findViewById(R.id.open_city_linear);//开户城市
        tuoguan_agreement.setOnClickListener(this);
        bank_name_linear.setOnClickListener(this);
        open_city_linear.setOnClickListener(this);
        next.setOnClickListener(this);
        // The bank popup content is inflated once and reused; each showPopupWindow call wraps this
        // same view in a new PopupWindow.
        popupView = LayoutInflater.from(this).inflate(R.layout.choose_city_poplayout, null);
        pickerView= (PickerView) popupView.findViewById(R.id.pickerView);
        // The picker gets no data until getBankInfo's callback supplies the bank names.
        pickerView.setData(null);
        progressBar= (ProgressBar) popupView.findViewById(R.id.progressBar);
        cancel= (TextView) popupView.findViewById(R.id.cancel);
        complete= (TextView) popupView.findViewById(R.id.complete);
        complete.setOnClickListener(this);
        cancel.setOnClickListener(this);

        contentView= LayoutInflater.from(this).inflate(R.layout.choose_bankbranch_poplayout, null);
        pickerView2= (PickerView) contentView.findViewById(R.id.pickerView2);
        pickerView2.setData(null);
        cancel2= (TextView) contentView.findViewById(R.id.cancel2);
        complete2= (TextView) contentView.findViewById(R.id.complete2);
        complete2.setOnClickListener(this);
        cancel2.setOnClickListener(this);

        // Requests up to 100 banks starting at offset 1. The listener runs only after the user
        // confirms a bank in the popup, and it maps the chosen name to its id and code.
        getBankInfo(1, 100,new BankCardListClickListener(){
            @Override
            public void confirm(String cardName,String rn,String branch) {
                bank_name.setText(cardName);
                if(list!=null && list.size()>0){
                    // Scans the whole list without stopping, so if two entries share a name the
                    // later one's id and code win; if no name matches, the previous bank_pid and
                    // code stay.
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getName().equals(cardName)){
                            bank_pid=list.get(i).getBank_id();
                            fuiou_bank_code = list.get(i).getFuiou_bank_code();
                        }
                    }
                }
                LogUtil.e(FillBankCardInfoActivity.class.getSimpleName(), "bank_id:"+bank_pid);
            }
        });
        // Intent values are applied after the list request starts, so a prefilled bank stands
        // until the user confirms another.
        receiveIntentData();
        // Watchers are added after the intent prefill, which is why receiveIntentData calls
        // nextBtnStatus itself.
        textChangeListener();
        try {
            // Starts the address parse; any exception, including one from reading the JSON file on
            // this thread, is only printed, which leaves the city wheels empty.
            initAddressData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //获取页面传值信息
    private void receiveIntentData() {
        try {
            String bankName= getIntent().getStringExtra("bankName");
            String bankCityName= getIntent().getStringExtra("cityName");
            // These lines overwrite bank_pid, fuiou_bank_code and both address ids with whatever
            // the intent carries, null included.
            bank_pid= getIntent().getStringExtra("bankId");
            fuiou_bank_code = getIntent().getStringExtra("fuiou_bank_code");
            mCurrentRegionId = getIntent().getStringExtra("regionId");//省市Id
            bankCityId = getIntent().getStringExtra("bankCity");//城市Id
            // Both texts are filled only when bankName is non-empty, so a city name alone is never
            // prefilled.
            if(!TextUtils.isEmpty(bankName))open_region.setText(bankCityName);
            if(!TextUtils.isEmpty(bankName))bank_name.setText(bankName);
            nextBtnStatus();
            LogUtil.i(getClass().getSimpleName(),"传入："+"\nregion_id:"+mCurrentRegionId+"\nbankCityId:"+bankCityId+"\nbank_name:"+bankName+"\nbank_id:"+bank_pid+"\nfuiou_bank_code:"+fuiou_bank_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //输入框文本改变监听
    private void textChangeListener() {
        bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { nextBtnStatus(); }
        });
        open_region.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { nextBtnStatus(); }
        });
    }
    //改变下一步按钮状态
    private void nextBtnStatus() {
        // Next is enabled only when both the bank name and the region text are non-empty; both
        // watchers call this on every edit.
        if(!TextUtils.isEmpty(bank_name.getText().toString()) && !TextUtils.isEmpty(open_region.getText().toString())){
            next.setEnabled(true);
        }else{
            next.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_name_linear:
                Util.hideInputWindow(this);
                showPopupWindow();
                break;
            case R.id.open_city_linear:
                Util.hideInputWindow(this);
                showOpenCityPopupWindow();
                // Opening the city popup also looks up the card's bank from the intent's card
                // number, and that result can replace a bank already chosen in the bank popup.
                getBankCardType();
                break;
            // Cancel has no break and runs into the complete case, so both ids just dismiss the
            // current popup; the bank popup's complete button is given its own listener in
            // getBankInfo.
            case R.id.cancel:
                if(mPopWindow!=null)
                    mPopWindow.dismiss();
            case R.id.complete:
                if(mPopWindow!=null)
                    mPopWindow.dismiss();
                break;
            case R.id.next:
                // checkEmpty shows a toast for the first empty field and blocks the request.
                if(checkEmpty()){
                    Util.getEventCount(this,"maidian16");
                    openFuiouAccount();
                }
                break;
            case R.id.tuoguan_account_agreement:
                startWebViewActivity("富友托管须知", Const.FUIOU_AGREEMENT_URL);
                Util.getEventCount(this,"mine_page_bnk_crd_plus_about_btn");
                break;
        }
    }
    //webview网页
    private void startWebViewActivity(String title,String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    //获取银行卡类型
    private void getBankCardType() {
        // Uses the card number from the intent. On success the returned bank name, id and code
        // replace the current ones, and the name change refreshes Next through the watcher.
        // Failures are ignored, leaving the current bank untouched.
        String bankNo = getIntent().getStringExtra("bankNo");
        new GetbankCardTypeImpl().getBankCardType(this, bankNo, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    BankCardTypeModel model= (BankCardTypeModel) data;
                    bank_name.setText(model.getBank_name());
                    bank_pid = model.getBid();
                    fuiou_bank_code = model.getFuiou_bank_code();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String error) { }
        });
    }

    //开启托管账户
    private void openFuiouAccount() {
        String real_name = getIntent().getStringExtra("realName");
        String id_no = getIntent().getStringExtra("idNo");
        String card_no = getIntent().getStringExtra("bankNo");
        // The idNo extra must be present; it is upper-cased before the mask check.
        String id_no_caps = id_no.toUpperCase();
        // A value containing an asterisk is replaced by the copy saved in preferences under
        // real_name or idno, or by an empty string if none is saved.
        if(real_name.contains("*"))real_name= PreferenceUtils.getString(this,"real_name","");
        if(id_no_caps.contains("*"))id_no_caps=PreferenceUtils.getString(this,"idno","");
        // Both ids default to -1 when empty; otherwise they must parse as integers, so "12"
        // becomes 12.
        int region_id = -1;
        int bank_city = -1;
        if(!TextUtils.isEmpty(mCurrentRegionId)) region_id = Integer.parseInt(mCurrentRegionId);
        if(!TextUtils.isEmpty(bankCityId)) bank_city = Integer.parseInt(bankCityId);
        // Shows the in-progress text and disables the button so a second submission cannot start
        // while the request is pending.
        next.setText(getResources().getString(R.string.openning));
        next.setEnabled(false);
        if(progressBar!=null)progressBar.setVisibility(View.VISIBLE);
        // bank_pid is parsed here, so it must be numeric. The bank name sent is the visible text,
        // and it is not derived from the id.
        new FuiouAccountOpenImpl().openFuiouAccount(this, Const.FUIOU_ACCOUNT_OPEN_URL, "Api", real_name,id_no_caps, card_no, region_id, bank_city,bank_name.getText().toString(),Integer.parseInt(bank_pid),fuiou_bank_code
                , "", new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if(progressBar!=null)progressBar.setVisibility(View.GONE);
                        // On success the home refresh broadcast goes out before the result page is
                        // opened.
                        sendBroadcast();
                        FuiouAccountOpenModel info = (FuiouAccountOpenModel) data;
                        ToastUtil.makeText(FillBankCardInfoActivity.this,info.getShow_err(), Toast.LENGTH_SHORT).show();
                        int is_opened_fuiou = info.getIs_opened_fuiou();
                        // The opened state is cached as a string, so 1 is stored as "1".
                        PreferenceUtils.putString(FillBankCardInfoActivity.this,"is_opened_fuiou",is_opened_fuiou+"");
                        next.setText(info.getShow_err());
                        next.setEnabled(true);
                        startActivity(new Intent(FillBankCardInfoActivity.this,FuiouOpenSuccessActivity.class));
                        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                        // Other activities tracked by ActivityCollector are finished along with
                        // this one after the success page has been started.
                        ActivityCollector.finishAllActivity();
                        finish();
                    }
                    @Override
                    public void onFailure(String error) {
                        if(progressBar!=null)progressBar.setVisibility(View.GONE);
                        ToastUtil.makeText(FillBankCardInfoActivity.this,error, Toast.LENGTH_LONG).show();
                        next.setText(getResources().getString(R.string.next_text));
                        next.setEnabled(true);
                        Util.getEventCount(FillBankCardInfoActivity.this,"mine_page_bnk_crd_failed");
                    }
                });
    }

    //发送首页刷新广播
    private void sendBroadcast() {
        // Sends the home view action with the WITHDRAW type extra; receivers live outside this
        // class.
        Intent intent=new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }

    //显示选择所属银行pop
    private void showPopupWindow() {
        //设置显示半透明的背景
        lp = getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup is shown.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // A new focusable PopupWindow (last argument true) is built on every open around the same
        // popupView.
        mPopWindow =new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setContentView(popupView);
        mPopWindow.setTouchable(true);
        // 可以让其以外的部分可点击
        mPopWindow.setOutsideTouchable(true);
        // 设置空背景，使点击外部可关闭
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // A fresh copy of the page layout is inflated only to serve as the anchor for
        // showAtLocation, which places the popup at the screen bottom with no offset.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_fill_bankcard_info,  null);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Restoring alpha on dismiss covers cancel, complete and outside taps alike.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank-name request code is handled. A RESULT_OK result must carry an Intent, and
        // an empty name leaves the field as it was.
        switch (requestCode){
            case REQUESTODE_NAME:
                if(resultCode==RESULT_OK){
                    String bankname=data.getStringExtra("bankname");
                    if(bankname!=null&&!TextUtils.isEmpty(bankname)){
                        bank_name.setText(bankname);
                    }
                }
                break;
        }
    }

    /**
     * Fetches the bank list and, on success, loads the names into the picker and rebinds the
     * popup's complete button; the listener is called only when that button is pressed.
     */
    private void getBankInfo(int offset,int pagesize,final BankCardListClickListener listClickListener){
        if(progressBar!=null)progressBar.setVisibility(View.VISIBLE);
        new BankListImpl().getBankListInfo(this, offset, pagesize, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if(progressBar!=null)progressBar.setVisibility(View.GONE);
                    final BankListModel bankListModel= (BankListModel) data;
                    // Kept in a field so that the confirm listener can map names back to ids.
                    list =bankListModel.getBank_list();//记录信息，方便获取bankId
                    banknameList=new ArrayList<>();
                    for (int i = 0; i <list.size() ; i++) {
                        banknameList.add(list.get(i).getName());
                    }
                    // The one-element array lets the anonymous listeners share the latest
                    // selection; it stays null until the picker reports a selection.
                    final String[] selectedBank = new String[1];
                    pickerView.setData(banknameList);
                    // Preselects the first bank so that a confirm with no scroll still yields a
                    // name.
                    pickerView.setSelected(0);
                    pickerView.setOnSelectListener(new PickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            selectedBank[0] =text;
                        }
                    });
                    complete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then delivers the choice 100 ms later through a
                            // Handler on this thread.
                            mPopWindow.dismiss();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // With no selection event yet, the picker's current selection
                                    // is read instead, for example the first bank set by
                                    // setSelected(0).
                                    if(TextUtils.isEmpty(selectedBank[0])){
                                        selectedBank[0] = pickerView.getSelected();
                                        String bankName=selectedBank[0];
                                        listClickListener.confirm(bankName, "", "");
                                    }else{
                                        listClickListener.confirm(selectedBank[0], "", "");
                                    }
                                }
                            }, 100);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                if(mPopWindow!=null)
                    mPopWindow.dismiss();
                if(progressBar!=null)progressBar.setVisibility(View.GONE);
            }
        });
    }

    //判空
    private boolean checkEmpty() {
        // The bank name is checked before the region, so only the first missing field is reported.
        if(TextUtils.isEmpty(bank_name.getText().toString())){
            ToastUtil.makeText(this,getResources().getString(R.string.bank_belong_to_hint), Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(open_region.getText().toString())){
            ToastUtil.makeText(this, getResources().getString(R.string.open_account_region), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private WheelView province, city;// 省，市
    private TextView cancle;
    protected String mCurrentCityName;// 当前城市名称
    /**
     * Region id sent as an integer; it is filled from the intent and then by updateAreas.
     */
    protected String mCurrentRegionId;// 当前区
    protected String mCurrentProviceName;// 当前省名称
    /**
     * Province names in first-seen order, written by the background thread in initAddressData.
     */
    protected String[] mProvinceDatas; // 所有省
    /**
     * City names per province; mRegionIdsMap and mCitisIdsMap hold arrays of the same length, with
     * matching indexes, under the same key.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mCitisIdsMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mRegionIdsMap = new HashMap<String, String[]>();
    private TextView current_address_tv;

    //显示选择开户城市pop
    private void showOpenCityPopupWindow() {
        //设置显示半透明的背景
        lp = getWindow().getAttributes();
        // Dims the window while the city popup is open; its dismiss listener restores alpha to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The city popup inflates a new layout on each open.
        View popupView1 =LayoutInflater.from(this).inflate(R.layout.fuyou_cities_jilian_layout,null);
        province = (WheelView) popupView1.findViewById(R.id.province);
        city = (WheelView) popupView1.findViewById(R.id.city);
        cancle = (TextView) popupView1.findViewById(R.id.cancel);
        current_address_tv = (TextView) popupView1.findViewById(R.id.current_address);
        // This replaces the complete field set in initView, so later code that uses that field
        // works with the city popup's button.
        complete = (TextView) popupView1.findViewById(R.id.complete);
        mPopWindow =new PopupWindow(popupView1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setContentView(popupView1);
        mPopWindow.setTouchable(true);
        // 可以让其以外的部分可点击
        mPopWindow.setOutsideTouchable(true);
        // 设置空背景，使点击外部可关闭
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.activity_fill_bankcard_info,  null);
        mPopWindow.showAtLocation(contentView1, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 添加change事件
        province.addChangingListener(this);
        // 添加change事件
        city.addChangingListener(this);
        // Wheels are filled only after both listeners are attached; setData does nothing if the
        // address thread has not produced provinces yet.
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
                // The region text joins province and city with no separator, so P1 and c3 give
                // "P1c3"; the ids were already updated by updateAreas as the wheels moved.
                open_region.setText(mCurrentProviceName+mCurrentCityName);
                mPopWindow.dismiss();
            }
        });
    }
    private void setData() {
        // Requires mProvinceDatas from the background parse; without it the wheels stay empty.
        if (mProvinceDatas != null && mProvinceDatas.length > 0) {
            // 设置省份滚轮适配器
            province
                    .setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
            // 设置可见条目数量
            province.setVisibleItems(5);
            city.setVisibleItems(5);
            // 设置城市滚轮
            updateCities();
            // updateCities already calls updateAreas when city data exist, so this runs it a
            // second time for the same selection.
            updateAreas();
        }
    }

    /**
     * 开启子线程获取地址信息
     * @throws Exception
     */
    private void initAddressData() throws Exception {
        // The JSON asset is read and parsed on the calling thread, and only the grouping runs on
        // the new thread.
        final FuiouAddressModel model = getAddress();
        // The thread writes mProvinceDatas and the three maps, which the UI thread reads when the
        // city popup opens. The array is assigned before the maps are filled.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> listCity=new ArrayList<>();
                    //取出省份名称的集合
                    for (int i = 0; i <model.getAddress().size() ; i++) {
                        // Each distinct province is collected once in first-seen order, so the
                        // entries P1, P2, P1 give [P1, P2].
                        String provice = model.getAddress().get(i).getProvinceName();
                        if (!listCity.contains(provice))listCity.add(provice);
                    }
                    mProvinceDatas = new String[listCity.size()];
                    //遍历省
                    for (int i = 0; i < listCity.size(); i++) {
                        mProvinceDatas[i] = listCity.get(i);
                        List<FuiouAddressModel.AddressBean> cityName_cityId_list=new ArrayList<>();
                        //选出相同省份的所有信息
                        for (int j = 0; j < model.getAddress().size(); j++) {
                            // A full pass per province keeps cities in file order, so (P1,c1),
                            // (P2,c2), (P1,c3) gives P1 → [c1, c3]; the cost grows with provinces
                            // times entries.
                            if (model.getAddress().get(j).getProvinceName().equals(listCity.get(i))) {
                                //获取城市名称、银行城市id、地区id
                                FuiouAddressModel.AddressBean addressBean=new FuiouAddressModel.AddressBean();
                                addressBean.setAreaName(model.getAddress().get(j).getAreaName());
                                addressBean.setBankCity(model.getAddress().get(j).getBankCity());
                                addressBean.setRegionId(model.getAddress().get(j).getRegionId());
                                cityName_cityId_list.add(addressBean);
                            }
                        }
                        // Three parallel arrays share each index, so index k names a city together
                        // with its bank city id and region id.
                        String[] cityNames=new String[cityName_cityId_list.size()];
                        String[] regioId=new String[cityName_cityId_list.size()];
                        String[] bankCityId=new String[cityName_cityId_list.size()];
                        if(cityName_cityId_list.size()>0){
                            for (int k = 0; k <cityName_cityId_list.size() ; k++) {
                                cityNames[k]=cityName_cityId_list.get(k).getAreaName();
                                regioId[k]=cityName_cityId_list.get(k).getRegionId();
                                bankCityId[k]=cityName_cityId_list.get(k).getBankCity();
                            }
                        }
                        //省份下的城市名称
                        mCitisDatasMap.put(listCity.get(i), cityNames);
                        mRegionIdsMap.put(listCity.get(i),regioId);
                        mCitisIdsMap.put(listCity.get(i),bankCityId);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }
    /**
     * 解析本地json文件
     */
    private FuiouAddressModel getAddress() {
        // Reads the bundled area file through JsonUtils and maps its JSON onto the address model.
        return (FuiouAddressModel) JsonUtil.fromJson(JsonUtils.openLocalJsonFile(this, "xssd_fuyou_bank_t_area.json"), FuiouAddressModel.class);
    }

    private void updateAreas() {
        // Skips until city data exist. Otherwise the city wheel index picks the same slot in all
        // three arrays of the current province, so a province with [c1, c3] at index 1 gives c3
        // with its bank city and region ids.
        if(mCitisDatasMap.size()>0){
            int pCurrent = city.getCurrentItem();
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            bankCityId = mCitisIdsMap.get(mCurrentProviceName)[pCurrent];
            mCurrentRegionId = mRegionIdsMap.get(mCurrentProviceName)[pCurrent];
            //设置当前地址信息
            current_address_tv.setText(mCurrentProviceName+" "+mCurrentCityName);
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            if (areas == null) areas = new String[]{""};
        }
    }

    private void updateCities() {
        if (mProvinceDatas != null && mProvinceDatas.length > 0) {
            if(mCitisDatasMap.size() > 0) {
                // The province wheel index selects the province name; the cities fall back to a
                // single blank entry if the map has none for it.
                int pCurrent = province.getCurrentItem();
                mCurrentProviceName = mProvinceDatas[pCurrent];
                String[] cities = mCitisDatasMap.get(mCurrentProviceName);
                if (cities == null) {
                    cities = new String[]{""};
                }
                city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
                // Resets the city wheel to the first entry so its index stays in range for the new
                // province's arrays.
                city.setCurrentItem(0);
                updateAreas();
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel; a city change only refreshes the selected ids
        // and the label.
        if (wheel == province){
            updateCities();
        }else if(wheel == city){
            updateAreas();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Calls the base class's setFuiouTipGone each time the page resumes.
        setFuiouTipGone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
