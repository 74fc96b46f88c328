/*
 * Builds a server-defined login form, checks it and submits it. onCreate reads the CrawlerStatus
 * and request settings from the intent and gives VerifyMessageHandler to operatorTask as its
 * handler. It then calls requestLoginRule to ask the server for the form. renderInputs turns each
 * ParamEntity into an input row and records it in inputViews under the entity key. When the start
 * button is tapped, verifyAndSubmit copies every field, order_id and the hidden values of nextStep
 * into formParams and sends them with submitMethod. Progress goes to the task's CrawlerCallBack:
 * status.status is set, then onStatus is called.
 */
package com.bravirel.app.crawler.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.domin.OperatorInfo.NextEntity.ParamEntity;
import com.bravirel.app.crawler.operator.BaseCrawlerActivity;
import com.bravirel.app.crawler.operator.CheckBoxWithUrl;
import com.bravirel.app.crawler.operator.CrawlerApi;
import com.bravirel.app.crawler.operator.ImageCodeLabel;
import com.bravirel.app.crawler.operator.PasswordToggleListener;
import com.bravirel.app.crawler.operator.TextChangeFrequentTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rong360.crawler.R;

/**
 * 专门针对支付宝登录
 */
public class CrawlerAlipayVerifyActivity extends BaseCrawlerActivity {

    /**
     * Task state from the intent; every use is null-checked, and its status field is overwritten
     * just before each onStatus report.
     */
    CrawlerStatus status;
    String orderId;
    private String userName;
    String applyFrom;
    CrawlerCallBack callback;
    String productId;
    LinearLayout contentContainer;
    private TextView notVerifyView;
    String helpUrl;
    TextView findPwdView;
    ImageCodeLabel imageCodeLabel;
    private Button beginVerifyButton;
    String phoneNum;
    String submitMethod;
    String imageRefreshMethod;
    String smsRefreshMethod;
    String imageCodeData;
    String passwordField;
    String imageCodeField;
    private String imageCodeKey;
    String smsCodeField;
    private String smsCodeKey;
    String extraUrl;
    CheckBoxWithUrl agreementCheckBox;
    /**
     * onCreate replaces this default with the intent's "method" extra, which is null when that
     * extra is absent.
     */
    private String loginRuleMethod = "crawler.api.mobile.sdkGetLoginRule";
    /**
     * Gets the results of operatorTask requests; onDestroy clears its queue and sets it to null.
     */
    private VerifyMessageHandler handler = new VerifyMessageHandler(this);
    CrawlerApi operatorTask = new CrawlerApi();
    // 验证码出错时刷新图片验证码，结果回到同一个 handler
    CrawlerApi codeRefresher = operatorTask;
    /**
     * Shared by the rule request and the submit; each of them calls clear() first, so keys from
     * one never leak into the other.
     */
    private Map<String, String> formParams = new HashMap<String, String>();
    /**
     * Rebuilt each time an image-code row is created: hidden values first, then the entity's
     * refresh_param pairs, which replace hidden values that have the same key.
     */
    Map<String, String> imageRefreshParams = new HashMap<String, String>();
    /**
     * Rebuilt the same way as imageRefreshParams, but when a message-code row is created.
     */
    Map<String, String> smsRefreshParams = new HashMap<String, String>();
    /**
     * Current server step; addHiddenParams merges its hidden list into each outgoing map, and null
     * means nothing is added.
     */
    OperatorInfo.NextEntity nextStep;
    String pendingMessage;
    String pendingValue;
    String pendingTip;
    String pendingNote;
    OperatorInfo.NextEntity.ParamEntity smsCodeEntity;
    OperatorInfo.NextEntity.ParamEntity imageCodeEntity;
    int retryCount = 0;
    /**
     * Field key to input view for the form now on screen; null until renderInputs runs. If two
     * entities share a key, only the last view is kept.
     */
    private Map<String, TextView> inputViews;
    private TextWatcher textWatcher = new InputTextWatcher(this);
    private boolean allowInput = true;
    public String loginWay;
    public String module;

    public CrawlerAlipayVerifyActivity() {
        super("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_gc_activity_operator_auto);
        status = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        loginWay = getIntent().getStringExtra("login_way");
        module = getIntent().getStringExtra("module");
        if (status != null) {
            // The callback is looked up by task id, so it stays null when status is null, and
            // every later report is then skipped.
            callback = CrawlerManager.getInstance(this).getcallback(status.taskid);
        }
        loginRuleMethod = getIntent().getStringExtra("method");
        operatorTask.setHandler(handler);
        if (status != null) {
            phoneNum = status.phonenum;
            userName = status.name;
        }
        setPageTitle("支付宝信息认证");
        applyFrom = getIntent().getStringExtra("apply_from");
        productId = getIntent().getStringExtra("product_id");
        orderId = getIntent().getStringExtra("order_id");
        // A request without apply_from falls back to a fixed source tag, which goes with every
        // operatorTask request.
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "taojinyun";
        }
        findViewById(R.id.mobileTip).setVisibility(View.GONE);
        contentContainer = (LinearLayout) findViewById(R.id.view_content);
        notVerifyView = (TextView) findViewById(R.id.not_verify);
        notVerifyView.setVisibility(View.GONE);
        findPwdView = (TextView) findViewById(R.id.tv_find_pwd);
        findPwdView.setVisibility(View.GONE);
        beginVerifyButton = (Button) findViewById(R.id.begin_verify);
        agreementCheckBox = (CheckBoxWithUrl) findViewById(R.id.checkBox);
        beginVerifyButton.setOnClickListener(this);
        notVerifyView.setOnClickListener(this);
        findPwdView.setOnClickListener(this);
        agreementCheckBox.setOnAgreeItemClickListener(new AgreeClickListener(this));
        initBaseView();


        // The form is requested before the page-start report, so it loads even when no callback is
        // registered.
        requestLoginRule();
        if (null != callback) {
            if (null != status) {
                status.status = CrawlerStatus.STATUS_PAGE_START;
                callback.onStatus(status);
            }
        }
        EventLogger.onEvent("sdk_yrd_zhifubao_login",
                "page_start",
                CrawlerConfig.getLogParams(status));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The report is skipped when backPressed is set, because onDestroy sends STATUS_USER_BACK
        // in that case; this keeps it from being sent twice.
        if (null != status) {
            if (null != callback && !backPressed) {
                status.status = CrawlerStatus.STATUS_USER_BACK;
                callback.onStatus(status);
            }
        }
    }

    /**
     * Returns false if no form has been rendered, if any field is blank after trimming (a toast is
     * shown and the loop stops), or if the agreement box is unchecked; otherwise it returns true.
     * With checkAgreement false it only checks the fields and fills formParams, and sends nothing.
     * Example: fields account=" a " and pwd="x" give {account:"a", pwd:"x", order_id, hidden
     * keys}.
     */
    private boolean verifyAndSubmit(boolean checkAgreement) {
        if (inputViews == null) {
            return false;
        }
        Set<String> keySet = inputViews.keySet();
        // Cleared first so that module and login_way from the rule request, or values from an
        // earlier form, are not submitted.
        formParams.clear();
        for (String key : keySet) {
            TextView inputView = inputViews.get(key);
            String value = inputView.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(context, "请完成信息填写", Toast.LENGTH_LONG).show();
                return false;
            }
            formParams.put(key, value);
        }
        if (checkAgreement) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(CrawlerAlipayVerifyActivity.this, "请先阅读服务条款", Toast.LENGTH_LONG).show();
                return false;
            }
            showLoading("请稍候");
            formParams.put("order_id", orderId);
            // Hidden values go in last, so a hidden key that matches a form key or order_id
            // replaces that value.
            addHiddenParams(formParams);
            operatorTask.request(status, submitMethod, formParams, applyFrom);
            return true;
        }
        return true;
    }

    /**
     * 重新登录：丢掉当前会话和表单，之后 requestLoginRule 重新开始
     */
    final void restartCrawler() {
        status.sessionid = null;
        nextStep = null;
    }

    /**
     * Resets retryCount and sends module and login_way from the intent; either one may be null. It
     * always returns true.
     */
    final boolean requestLoginRule() {
        formParams.clear();
        formParams.put("module", module);
        formParams.put("login_way", loginWay);
        retryCount = 0;
        operatorTask.request(status, loginRuleMethod, formParams, applyFrom);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks that the exit was started by the user, so onDestroy reports and logs it.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            backPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.begin_verify) {
            // Both events are logged before any checks, so taps that fail the checks are counted
            // too.
            EventLogger.onEvent("sdk_yrd_zhifubao_login",
                    "sdk_yrd_zhifubao_login",
                    CrawlerConfig.getLogParams(status));
            EventLogger.onEvent("sdk_yrd_zhifubao_login",
                    "sdk_yrd_zhifubao_identifying_next",
                    CrawlerConfig.getLogParams(status));

            verifyAndSubmit(true);
        } else if (id == R.id.not_verify) {
            // The link is hidden in onCreate, so this branch runs only after something makes it
            // visible again.
            startActivity(WebViewActivity.createIntent(context, helpUrl, "无法验证"));
        }
        // The base handler runs for every click, after the handling above.
        super.onClick(v);
    }

    /**
     * Same row as createEditableInput, except that input is limited to 18 characters. A value from
     * the server is shown and locks the field; without one, the hint is shown and the field stays
     * editable. Locked fields are still read and submitted by verifyAndSubmit.
     */
    View createTextInput(ParamEntity paramEntity) {
        View view = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        EditText inputString = (EditText) view.findViewById(R.id.input_string);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(18);
        inputString.setFilters(inputFilters);
        titleTextView.setText(paramEntity.getTitle());
        if (!TextUtils.isEmpty(paramEntity.getValue())) {
            inputString.setText(paramEntity.getValue());
            inputString.setEnabled(false);
        } else {
            inputString.setHint(paramEntity.getHint());
            inputString.setEnabled(true);
        }
        inputViews.put(paramEntity.getKey(), inputString);
        return view;
    }

    /**
     * Row with a title and hint only; the entity's value is ignored, so the user always has to
     * type.
     */
    View createTitledInput(ParamEntity paramEntity) {
        View view = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        EditText inputString = (EditText) view.findViewById(R.id.input_string);
        titleTextView.setText(paramEntity.getTitle());
        inputString.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), inputString);
        return view;
    }

    /**
     * Password row with its show/hide icon made visible and wired to PasswordToggleListener; the
     * entity's value is not copied into the field. Returns null for a null entity.
     */
    final View createPasswordInput(ParamEntity paramEntity) {
        if (paramEntity == null) {
            return null;
        }
        View view = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
        TextView title = (TextView) view.findViewById(R.id.mobilePwdLeft);
        EditText editText = (EditText) view.findViewById(R.id.mobilePwd);
        final ImageView controlPwd = (ImageView) view.findViewById(R.id.control_pwd);
        controlPwd.setVisibility(View.VISIBLE);
        controlPwd.setOnClickListener(new PasswordToggleListener(this, editText, controlPwd));

        title.setText(paramEntity.getTitle());
        editText.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), editText);
        return view;
    }

    /**
     * Default row, used for type 1 and for any type renderInputs does not list. It follows the
     * same lock-if-value rule as createTextInput, but has no length limit.
     */
    final View createEditableInput(ParamEntity paramEntity) {
        View view = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        EditText inputString = (EditText) view.findViewById(R.id.input_string);
        titleTextView.setText(paramEntity.getTitle());
        if (!TextUtils.isEmpty(paramEntity.getValue())) {
            inputString.setText(paramEntity.getValue());
            inputString.setEnabled(false);
        } else {
            inputString.setEnabled(true);
            inputString.setHint(paramEntity.getHint());
        }
        inputViews.put(paramEntity.getKey(), inputString);
        return view;
    }

    /**
     * Redraws the image code from imageCodeData; does nothing until an image-code row has been
     * rendered.
     */
    final void refreshImageCode() {
        if (imageCodeLabel != null) {
            imageCodeLabel.setCodeImage(imageCodeData);
        }
    }

    /**
     * Empties the typed image code. The cast works because createImageCodeInput stores an EditText
     * under imageCodeKey.
     */
    final void clearImageCode() {
        if (imageCodeKey != null && inputViews.containsKey(imageCodeKey)) {
            EditText editText = (EditText) inputViews.get(imageCodeKey);
            if (editText != null) {
                editText.setText("");
            }
        }
    }

    /**
     * Keeps imageCodeLabel and imageCodeKey so that refreshImageCode and clearImageCode can reach
     * this row later. refresh_param must be non-null here. A tap on the label goes to
     * ImageCodeRefreshListener.
     */
    final View createImageCodeInput(ParamEntity paramEntity) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_imgcode, null);
        EditText inputCode = (EditText) view.findViewById(R.id.input_code);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        imageCodeLabel = (ImageCodeLabel) view.findViewById(R.id.img_code_container);
        titleTextView.setText(paramEntity.getTitle());
        inputCode.setHint(paramEntity.getHint());
        imageCodeLabel.setCodeImage(imageCodeData);
        imageCodeKey = paramEntity.getKey();
        inputViews.put(paramEntity.getKey(), inputCode);
        imageRefreshParams.clear();
        addHiddenParams(imageRefreshParams);
        List<ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
        for (ParamEntity.RefreshParamEntity entity : refreshList) {
            imageRefreshParams.put(entity.getKey(), entity.getValue());
        }
        imageCodeLabel.setOnClickListener(new ImageCodeRefreshListener(this));
        return view;
    }

    /**
     * Row for type 20. Its send button gets the whole entity through SmsCodeClickListener instead
     * of a prebuilt refresh map.
     */
    final View createSmsCodeInput(ParamEntity paramEntity) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_send_sms_get_code, null);
        EditText inputCode = (EditText) view.findViewById(R.id.input_code);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(paramEntity.getTitle());
        inputCode.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), inputCode);
        TextView sendSmsCode = (TextView) view.findViewById(R.id.get_sms_code);
        sendSmsCode.setOnClickListener(new SmsCodeClickListener(this, paramEntity));
        return view;
    }

    /**
     * Returns the value of the first refresh_param entry whose key is exactly "reciever", or null
     * when there is no such entry or the list is null.
     */
    final String findReceiver(ParamEntity paramEntity) {
        String receiver = null;
        List<ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
        if (refreshList != null) {
            for (ParamEntity.RefreshParamEntity entity : refreshList) {
                if (entity.getKey().equals("reciever")) {
                    receiver = entity.getValue();
                    break;
                }
            }
        }
        return receiver;
    }

    /**
     * Returns the value of the first refresh_param entry whose key is "content", or null when
     * there is no such entry or the list is null.
     */
    final String findContent(ParamEntity paramEntity) {
        String content = null;
        List<ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
        if (refreshList != null) {
            for (ParamEntity.RefreshParamEntity entity : refreshList) {
                if (entity.getKey().equals("content")) {
                    content = entity.getValue();
                    break;
                }
            }
        }
        return content;
    }

    /**
     * Empties the code field stored under smsCodeKey; nothing happens while smsCodeKey is null.
     */
    final void clearSmsCode() {
        if (smsCodeKey != null && inputViews.containsKey(smsCodeKey)) {
            EditText editText = (EditText) inputViews.get(smsCodeKey);
            if (editText != null) {
                editText.setText("");
            }
        }
    }

    /**
     * Row for type 9. Its countdown button posts through FrequentSmsClickListener, and
     * smsRefreshParams is rebuilt the same way imageRefreshParams is.
     */
    final View createMessageCodeInput(ParamEntity paramEntity) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_messagecode, null);
        EditText inputCode = (EditText) view.findViewById(R.id.input_code);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(paramEntity.getTitle());
        inputCode.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), inputCode);
        TextChangeFrequentTextView sendSmsCode = (TextChangeFrequentTextView) view.findViewById(R.id.get_sms_code);
        // Resets the button so that a form rendered again starts in its idle state.
        sendSmsCode.reset();
        smsRefreshParams.clear();
        addHiddenParams(smsRefreshParams);
        List<ParamEntity.RefreshParamEntity> refreshList = paramEntity.getRefresh_param();
        for (ParamEntity.RefreshParamEntity entity : refreshList) {
            smsRefreshParams.put(entity.getKey(), entity.getValue());
        }
        sendSmsCode.setOnClickListener(new FrequentSmsClickListener(this, sendSmsCode));
        return view;
    }

    /**
     * Editable numeric field, filled with the entity's value and hint; returns null for a null
     * entity.
     */
    final View createNumberInput(ParamEntity paramEntity) {
        if (paramEntity == null) {
            return null;
        }
        View view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        EditText editText = (EditText) view.findViewById(R.id.text);
        editText.setFocusable(true);
        title.setText(paramEntity.getTitle());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(paramEntity.getKey(), editText);
        editText.setText(paramEntity.getValue());
        editText.setHint(paramEntity.getHint());
        return view;
    }

    /**
     * Same as createNumberInput, but the field cannot take focus, so the server value cannot be
     * edited and is still submitted.
     */
    final View createReadOnlyNumberInput(ParamEntity paramEntity) {
        if (paramEntity == null) {
            return null;
        }
        View view = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        EditText editText = (EditText) view.findViewById(R.id.text);
        editText.setFocusable(false);
        title.setText(paramEntity.getTitle());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(paramEntity.getKey(), editText);
        editText.setText(paramEntity.getValue());
        editText.setHint(paramEntity.getHint());
        return view;
    }

    /**
     * Replaces the whole form: a fresh inputViews map and an emptied container, so no key from an
     * earlier step stays behind. Rows are added in list order. Example: [type 8 "code", type 7
     * "pwd"] gives an image-code row, then a password row, and inputViews {code, pwd}. A null list
     * leaves the current form as it is.
     */
    void renderInputs(List<ParamEntity> dataList) {
        if (dataList == null) {
            return;
        }
        inputViews = new HashMap<String, TextView>();
        contentContainer.removeAllViews();
        for (ParamEntity paramEntity : dataList) {
            if (1 == paramEntity.getType()) {
                contentContainer.addView(createEditableInput(paramEntity));
            } else if (2 == paramEntity.getType()) {
                contentContainer.addView(createTextInput(paramEntity));
            } else if (3 == paramEntity.getType() || 4 == paramEntity.getType() || 6 == paramEntity.getType()) {
                contentContainer.addView(createTitledInput(paramEntity));
            } else if (5 == paramEntity.getType()) {
                contentContainer.addView(createNumberInput(paramEntity));
            } else if (7 == paramEntity.getType()) {
                contentContainer.addView(createPasswordInput(paramEntity));
            } else if (8 == paramEntity.getType()) {
                // These fields are set before createImageCodeInput runs, because it reads
                // imageCodeData to draw the code.
                imageCodeEntity = paramEntity;
                imageCodeField = paramEntity.getKey();
                imageRefreshMethod = paramEntity.getRefresh_method();
                imageCodeData = paramEntity.getValue();
                contentContainer.addView(createImageCodeInput(imageCodeEntity));
            } else if (9 == paramEntity.getType()) {
                smsCodeEntity = paramEntity;
                smsCodeField = paramEntity.getKey();
                smsRefreshMethod = paramEntity.getRefresh_method();
                contentContainer.addView(createMessageCodeInput(smsCodeEntity));
            } else if (13 == paramEntity.getType()) {
                // Both rows share one key, so inputViews ends up holding the second row's field.
                passwordField = paramEntity.getKey();
                contentContainer.addView(createPasswordInput(paramEntity));
                contentContainer.addView(createPasswordInput(paramEntity));
            } else if (paramEntity.getType() == 7 || 14 == paramEntity.getType()) {
                passwordField = paramEntity.getKey();
                contentContainer.addView(createPasswordInput(paramEntity));
            } else if (18 == paramEntity.getType()) {
                contentContainer.addView(createReadOnlyNumberInput(paramEntity));
            } else if (20 == paramEntity.getType()) {
                contentContainer.addView(createSmsCodeInput(paramEntity));
            } else {
                contentContainer.addView(createEditableInput(paramEntity));
            }
        }
    }

    /**
     * Reports STATUS_SUCCESS_LOGIN when both status and callback exist; the page closes either
     * way.
     */
    final void finishWithSuccess() {
        if (status != null && callback != null) {
            status.status = CrawlerStatus.STATUS_SUCCESS_LOGIN;
            callback.onStatus(status);
        }
        finish();
    }

    /**
     * Copies every hidden key and value of nextStep into the map, replacing any existing key; does
     * nothing when nextStep or its hidden list is null.
     */
    private void addHiddenParams(Map<String, String> map) {
        if (nextStep != null) {
            List<OperatorInfo.NextEntity.HiddenEntity> hiddenList = nextStep.getHidden();
            if (hiddenList != null) {
                for (OperatorInfo.NextEntity.HiddenEntity hiddenEntity : hiddenList) {
                    map.put(hiddenEntity.getKey(), hiddenEntity.getValue());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back report and its event are sent only for exits marked by onKeyDown.
        if (backPressed) {
            if (status != null && callback != null) {
                status.status = CrawlerStatus.STATUS_USER_BACK;
                callback.onStatus(status);
            }
            EventLogger.onEvent("sdk_yrd_zhifubao_login", "sdk_yrd_zhifubao_login_back",
                    CrawlerConfig.getLogParams(status));
        }
        if (handler != null) {
            // Pending messages are dropped and operatorTask is released so no result reaches a
            // destroyed page. The handler is then set to null so this cleanup runs only once.
            handler.removeCallbacksAndMessages(null);
            operatorTask.release();
            handler = null;
        }
    }

    /**
     * 启动支付宝验证页面
     */
    static public void launch(Context context, CrawlerStatus status, String method, String loginWay, String module) {
        // apply_from, product_id and order_id are not added here, so onCreate reads null for them
        // and applyFrom takes its default.
        Intent intent = new Intent(context, CrawlerAlipayVerifyActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("crawler_status", status);
        intent.putExtra("login_way", loginWay);
        intent.putExtra("module", module);
        if (!(context instanceof Activity)) {
            // An activity cannot be started from a non-activity context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
