/*
 * A screen for unbinding the bank card tied to a depository account. On open, and on each
 * pull-to-refresh, it loads the account's bank, card number, holder name, partly masked ID number
 * and reserved mobile into the form. The user asks for an SMS code, which starts a 60-second
 * countdown on the code button. The unbind button is enabled only while card number, mobile and
 * code are all filled in. Submitting sends the mobile and code, then opens the result screen or
 * shows the server's error inline. Card-number lookups fill in the bank name and type id, and
 * wheel callbacks drive a province/city picker kept in parallel maps.
 */
package com.caltetra.qfq.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfacesimplements.processers.BankCardAttributionProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountInfoProcesser;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryGetMobileCodeProcesser;
import com.caltetra.qfq.interfacesimplements.processers.UnBindBankCardProcesser;
import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.FuiouAddressModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.BankCardAttributionReq;
import com.caltetra.qfq.model.requestModel.MsgCodeReq;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.model.requestModel.UnBindBankCardReq;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.businessHelper.StringHelper;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.JsonUtils;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the click handler for its own views and as the change listener for the province and
 * city wheels.
 */
public class DepositoryUnbindBankCardActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private TextView mIdno;
    private TextView mBankNum;
    private TextView mBank;
    private TextView mUsername;
    private EditText mCode;
    private TextView mCodeBtn;
    private TextView mNextBtn;
    /**
     * Seconds left in the SMS-code countdown. It is set to 60 on each code request and decremented
     * once per second by the runnable.
     */
    private int code_time;
    private LinearLayout mView;
    private LinearLayout mBankView;
    private String bankNo;
    private String mobile;
    private String idno;
    private String bankName;
    private TextView mTuoguanAgreement;
    private TextView errorTipTv;
    /**
     * Loading dialog for the first account fetch only. Pull-to-refresh uses the refresh layout's
     * own indicator instead.
     */
    private Dialog loadingDialog = null;
    /**
     * Bank type id. It is set either by a card lookup or by a result returned to this activity.
     */
    private int bankCardTypeId;
    private String fuiou_bank_code;

    private TextView bankPhoneNumber;
    private LinearLayout open_account_address_linear;
    private ImageView idcard_clean;
    private ImageView bank_card_clean;
    private PopupWindow mPopWindow;
    private WindowManager.LayoutParams lp;
    protected String bank_city;
    private TextView cancle;
    private TextView complete;
    private WheelView city;
    protected String mCurrentCityName;
    /**
     * Province name to city names, city ids and region ids. The three arrays for one province are
     * read by the same wheel index, so they must stay the same length and order.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mCitisIdsMap = new HashMap<>();
    protected Map<String, String[]> mRegionIdsMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected String mCurrentRegionId;
    protected String mCurrentProviceName;
    protected String[] mRegionIds;
    protected String[] mProvinceDatas;
    private WheelView province;
    private TextView current_address_tv;
    private String old_bank_id;
    private String change_bankcard_type;
    private int type;
    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_unbind_bank_card);
        baseInitView();
        initView();
        // Registered here and removed in onDestroy, so the collector only holds live instances.
        ActivityCollector.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending countdown tick so the runnable does not touch this activity's views
        // after it is destroyed.
        handler.removeCallbacks(runnable);
        ActivityCollector.removeActivity(this);
    }

    private void initView() {
        setBackClick();
        setTitleText(getString(R.string.unbind_bank_card));
        change_bankcard_type = getIntent().getStringExtra("change_bankcard_type");
        old_bank_id = getIntent().getStringExtra("old_bank_id");
        // Defaults to 0 when the starting intent carries no such extra.
        type = getIntent().getIntExtra("Type_fromWithdrawOrRecahargeActivity", 0);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mView = (LinearLayout) findViewById(R.id.view);
        mBankView = (LinearLayout) findViewById(R.id.bankView);
        open_account_address_linear = (LinearLayout) findViewById(R.id.bank_phone_number_linear);
        open_account_address_linear.setOnClickListener(this);

        mUsername = (TextView) findViewById(R.id.full_name);
        mIdno = (TextView) findViewById(R.id.id_no);
        mBankNum = (TextView) findViewById(R.id.bank_num);
        mBank = (TextView) findViewById(R.id.bank_name);
        bankPhoneNumber = (TextView) findViewById(R.id.bank_phone_number);
        mNextBtn = (TextView) findViewById(R.id.unbind_btn);
        mTuoguanAgreement = (TextView) findViewById(R.id.tuoguan_agreement);
        errorTipTv = (TextView) findViewById(R.id.error_tv);
        mCodeBtn = (TextView) findViewById(R.id.code_btn);
        mCode = (EditText) findViewById(R.id.bank_phone_number_code);
        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mTuoguanAgreement.setOnClickListener(this);

        addTextChangeListener();
        setOnFocusChangeListener();
        // A null layout tells fetchAccountInfo to show a modal loading dialog for the first load.
        // Refreshes pass the layout so its indicator is the one hidden at the end.
        fetchAccountInfo(null);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchAccountInfo(mSmartRefreshLayout);
            }
        });
    }

    private void setOnFocusChangeListener() {
        mIdno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mBankNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // look up the card's bank once the card number field loses focus
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                        getBankCardType();
                    }
                }
            }
        });


    }

    /**
     * Each of the three watchers re-evaluates the unbind button on every edit. This includes
     * programmatic setText calls such as those made when account info arrives.
     */
    private void addTextChangeListener() {
        mBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bankPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextBtnState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests an SMS code for the trimmed mobile shown on screen. Success and API failure both
     * toast the server's message, and a network error toasts the exception text. The countdown was
     * already started by the caller and is not stopped here on failure.
     */
    private void getCode() {
        MsgCodeReq msgCodeReq = new MsgCodeReq();
        msgCodeReq.setMobile(bankPhoneNumber.getText().toString().trim());
        new DepositoryGetMobileCodeProcesser()
                .setContext(this)
                .setRequestData(msgCodeReq)
                .setCallBack(new DataCallBackFull<ResponseModel>() {
                    @Override
                    public void onApiSuccess(ResponseModel data) {
                        ToastUtil.showTextShort(StringHelper.getShowErr(data));
                    }

                    @Override
                    public void onApiFailure(ResponseModel model) {
                        ToastUtil.showTextShort(StringHelper.getShowErr(model));
                    }

                    @Override
                    public void networkException(XsBaseException e) {
                        ToastUtil.showTextShort(e.toString());
                    }

                    @Override
                    public void onFinish() {

                    }
                }).execute();
    }

    /**
     * Fetches the account and fills the form. onFinish runs for both outcomes and hides both the
     * dialog and the refresh indicator, so whichever one was shown gets cleared.
     */
    private void fetchAccountInfo(final SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout == null) {
            loadingDialog = LoadingUtils.getLoadingDialog(this, "");
            loadingDialog.show();
        }
        new DepositoryAccountInfoProcesser()
                .setContext(this)
                .setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
                    @Override
                    public void onApiSuccess(DepositoryAccountInfoResultModel resultModel) {
                        // A null result leaves every field as it was.
                        if (resultModel != null) {
                            mBank.setText(resultModel.getBank_name());
                            mBankNum.setText(resultModel.getBank_card_no());
                            mUsername.setText(resultModel.getName());
                            idno = resultModel.getIdno();
                            // The ID field is filled only when the ID is longer than 10
                            // characters, and then only in the masked form. A shorter ID leaves
                            // the field unchanged, though the raw value is still kept in idno.
                            if (!TextUtils.isEmpty(idno) && resultModel.getIdno().length() > 10) {
                                mIdno.setText(Util.replaceString(resultModel.getIdno(), 10, 5, '*'));
                            }
                            bankPhoneNumber.setText(resultModel.getMobile());
                        }

                    }

                    @Override
                    public void onApiFailure(ResponseModel model) {
                        ToastUtil.showTextShort(model.getShow_err());
                    }

                    @Override
                    public void networkException(XsBaseException e) {
                        ToastUtil.showTextShort(e.toString());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtil.dismissDialog(loadingDialog);
                        SwipeRefreshUtil.hide(smartRefreshLayout);
                    }
                }).execute();
    }

    /**
     * Looks up the bank behind the typed card number. It is triggered when the card field loses
     * focus or when its row is tapped.
     */
    private void getBankCardType() {
        BankCardAttributionReq bankCardAttributionReq = new BankCardAttributionReq();
        bankCardAttributionReq.setBank_card(mBankNum.getText().toString());
        new BankCardAttributionProcesser()
                .setContext(this)
                .setRequestData(bankCardAttributionReq)
                .setCallBack(new DataCallBackFull<BankCardTypeModel>() {
                    @Override
                    public void onApiSuccess(BankCardTypeModel data) {
                        try {
                            mBank.setText(data.getBank_name());
                            // If bid is not an integer, parseInt throws and the catch swallows it.
                            // The bank name is already shown, but bankCardTypeId and
                            // fuiou_bank_code keep their previous values, because the code is
                            // assigned after the parse.
                            bankCardTypeId = Integer.parseInt(data.getBid());
                            fuiou_bank_code = data.getFuiou_bank_code();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiFailure(ResponseModel model) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }).execute();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void nextBtnState() {
        if (checkPhoneAndCardNum()) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    /**
     * True only when card number, mobile and code are all non-blank after trimming. For example, a
     * code of "  " counts as empty.
     */
    private boolean checkPhoneAndCardNum() {
        if (TextUtils.isEmpty(mBankNum.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(bankPhoneNumber.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The name check fails silently, while an empty ID shows a toast before returning false.
     */
    private boolean checkNameAndIdno() {
        if (TextUtils.isEmpty(mUsername.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(mIdno.getText().toString().trim())) {
            ToastUtil.showTextShort("身份证号不能为空！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A value containing '*' is the masked ID from the server and cannot be re-validated, so it is
     * accepted. Any other value must pass Util.checkIdno.
     */
    private boolean checkInput() {
        if (mIdno.getText().toString().trim().contains("*")) {
            return true;
        } else if (!Util.checkIdno(mIdno.getText().toString().trim())) {
            ToastUtil.makeText(this, getResources().getString(R.string.check_idno_text), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuoguan_agreement:
                startWebViewActivity("存管账户须知", Const.FUIOU_AGREEMENT_URL);
                break;
            case R.id.unbind_btn:
                // This checks the raw text without trimming, unlike the button-state check. On an
                // empty code it only shows a toast and sends nothing.
                if (TextUtils.isEmpty(mCode.getText().toString())) {
                    ToastUtil.showTextShort("输入验证码");
                } else {
                    // Clears the previous inline error so only the new response's message is
                    // shown.
                    errorTipTv.setText("");
                    unBindBankCard();
                }
                break;
            case R.id.code_btn:
                if (Util.isMobileNO(bankPhoneNumber.getText().toString().trim())) {
                    // The countdown starts before the request is sent. The button is disabled
                    // right away, which blocks repeat taps until resetBtn runs.
                    code_time = 60;
                    mCodeBtn.setEnabled(false);
                    handler.postDelayed(runnable, 1000);
                    getCode();
                } else {
                    ToastUtil.showTextShort("手机号格式错误");
                }
                break;
            case R.id.bank_phone_number_linear:
                Util.hideInputWindow(this);
                // Tapping this row closes the keyboard and, if a card number is present, runs the
                // bank lookup.
                if (!TextUtils.isEmpty(mBankNum.getText().toString())) {
                    getBankCardType();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The Handler and runnable below form a one-second countdown loop on the thread that created
     * them. Starting from 60, the button reads 59, 58 and so on down to 0, about 60 seconds in
     * total.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                code_time = code_time - 1;
                //循环的操作
                mCodeBtn.setText(code_time + "");
                // The next tick is posted before the zero check. When code_time reaches 0,
                // resetBtn removes that just-posted tick, which is what ends the loop.
                handler.postDelayed(this, 1000);
                if (code_time == 0) {
                    resetBtn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cancels any pending tick, re-enables the code button and restores its label. It is called
     * when the countdown reaches zero.
     */
    private void resetBtn() {
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            mCodeBtn.setEnabled(true);
            mCodeBtn.setText("获取验证码");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void unBindBankCard() {
        // A local dialog, separate from the loadingDialog field, so an unbind request does not
        // replace the dialog owned by the account fetch.
        final Dialog loadingDialog = LoadingUtils.getLoadingDialog(this, "");
        DialogUtil.showDialog(loadingDialog);
        UnBindBankCardReq unBindBankCardReq = new UnBindBankCardReq();
        // Only the mobile and the SMS code are sent; the card number and ID on screen are not part
        // of this request.
        unBindBankCardReq.setMobile(bankPhoneNumber.getText().toString().trim());
        unBindBankCardReq.setMobile_code(mCode.getText().toString().trim());
        new UnBindBankCardProcesser()
                .setContext(this)
                .setRequestData(unBindBankCardReq)
                .setCallBack(new DataCallBackFull<ResponseModel>() {
                    @Override
                    public void onApiSuccess(ResponseModel data) {
                        // On success, the server's message and response code go to the result
                        // screen, which decides what to show.
                        Intent intent = new Intent(DepositoryUnbindBankCardActivity.this, DepositoryUnBindBankCardResultActivity.class);
                        intent.putExtra("show_err", data.getShow_err());
                        intent.putExtra("response_code", data.getResponse_code());
                        startActivity(intent);
                    }

                    @Override
                    public void onApiFailure(ResponseModel model) {
                        // API failures appear in the inline error text rather than as a toast.
                        errorTipTv.setText(model.getShow_err());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtil.dismissDialog(loadingDialog);
                    }
                }).execute();
    }

    /**
     * Opens the given title and URL in the in-app web view, using a slide-in-from-right
     * transition.
     */
    private void startWebViewActivity(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result is read as a bank selection.
        // bankCardTypeId falls back to 1 when the extra is absent.
        if (resultCode == RESULT_OK) {
            bankCardTypeId = data.getIntExtra("bankCardTypeId", 1);
            fuiou_bank_code = data.getStringExtra("fuiou_bank_code");
            // Appending "" turns a missing name into the text "null" instead of passing null to
            // setText.
            mBank.setText(data.getStringExtra("name") + "");
            // The form section and unbind button are shown only when a name and an ID number are
            // both present.
            if (checkNameAndIdno()) {
                mView.setVisibility(View.VISIBLE);
                mNextBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the bundled address JSON from local storage and maps it onto FuiouAddressModel.
     */
    private FuiouAddressModel getAddress() {
        String jsonString = JsonUtils.openLocalJsonFile(this, "fuiou_address.json");
        return (FuiouAddressModel) JsonUtil.fromJson(jsonString, FuiouAddressModel.class);
    }


    /**
     * A province change rebuilds the city wheel. A city change only refreshes the current
     * selection.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        }
    }

    /**
     * Reads the city name, city id and region id at the city wheel's current index from the three
     * parallel maps for the current province. It then shows "province city" in the address label.
     */
    private void updateAreas() {
        int pCurrent = city.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        bank_city = mCitisIdsMap.get(mCurrentProviceName)[pCurrent];
        mCurrentRegionId = mRegionIdsMap.get(mCurrentProviceName)[pCurrent];
        current_address_tv.setText(mCurrentProviceName + " " + mCurrentCityName);
        // The area list falls back to a single empty entry when the city has no districts.
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }

    }

    /**
     * Moves the current province to the province wheel's position and loads its cities into the
     * city wheel. A province with no cities gets a single empty entry.
     */
    private void updateCities() {
        int pCurrent = province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resets the city wheel to its first item before reading it. A position kept from the
        // previous province could fall outside the new city list.
        city.setCurrentItem(0);
        updateAreas();
    }
}
