/*
 * Builds a password-reset form for a mobile carrier account from rules returned by the server,
 * then submits it. onCreate asks for the reset rule of the phone number, and ResponseHandler
 * passes the reply to renderEntities. renderEntities inflates one row per rule entry and records
 * each input in inputViews under its parameter key. Small listener classes write into
 * package-private fields such as password, confirmPassword and picCodeValue, and send crawlerApi
 * requests for new image or SMS codes. submitForm collects the inputs plus order_id and the step's
 * hidden values and sends them to the method named in the last rule reply.
 */
package com.bravirel.app.crawler.operator;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.domin.OperatorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rong360.crawler.R;

public class OperatorFindPwdActivity extends BaseCrawlerActivity {

    /**
     * Shared by the activity and its listeners; onCreate attaches handler, so replies to all of
     * these requests arrive in ResponseHandler.handleMessage.
     */
    CrawlerApi crawlerApi = new CrawlerApi();

    /**
     * Emptied and refilled by renderEntities each time a rule reply arrives.
     */
    private LinearLayout contentLayout;

    /**
     * Reads every registered input and stops with a toast at the first empty one, then checks that
     * the two password fields match. params is cleared first so values from the rule request or an
     * earlier submit do not carry over. Example: inputs {pwd: abc, code: empty} give a toast and
     * false with nothing sent; password abc with confirmPassword abd also stops. Otherwise it
     * shows progress and sends the request to method.
     */
    private boolean submitForm(boolean forceSubmitAll) {

        // inputViews stays null until the first rule reply has been rendered, so a tap before then
        // sends nothing.
        if (inputViews == null) {
            return false;
        }

        Set<String> keys = inputViews.keySet();
        params.clear();

        for (String key : keys) {
            // Values are trimmed, so an input of only spaces counts as empty.
            String value = inputViews.get(key).getText().toString().trim();

            if (TextUtils.isEmpty(value)) {
                Toast.makeText(this, "请完成信息填写", Toast.LENGTH_LONG).show();
                return false;
            }
            params.put(key, value);
        }

        // Only TYPE_MONITOR_PWD_INPUT rows attach the watchers that update these fields. On other
        // forms both stay as empty strings and the check passes.
        if (password != null && confirmPassword != null && !password.equals(confirmPassword)) {
            Toast.makeText(this, "重复密码不一致", Toast.LENGTH_LONG).show();
            return false;
        }

        showProgress("请稍候");
        // These are added after the input loop, so the empty check does not apply to them. Hidden
        // values from the last rule step overwrite any input with the same key.
        params.put("order_id", orderId);
        fillHiddenParams(params);
        crawlerApi.request(crawlerStatus, method, params, applyFrom);
        return true;
    }

    /**
     * First request of the screen: it asks for the reset rule of the phone number passed in by the
     * caller. A reply with a next step is rendered into the form.
     */
    private boolean requestResetRule() {
        params.clear();
        params.put("cellphone", phoneNum);
        crawlerApi.request(crawlerStatus, "getResetPassRule", params, applyFrom);
        return true;
    }

    /**
     * Server method that submitForm calls; it is replaced from each reply's next step.
     */
    String method;
    /**
     * Last rule step received; fillHiddenParams reads its hidden entries.
     */
    OperatorInfo.NextEntity nextStep;

    /**
     * Bound to this activity; onDestroy removes its queued messages and drops it.
     */
    private ResponseHandler handler = new ResponseHandler(this);
    private String phoneNum;
    private InputMethodManager imm;
    private String orderId;
    private String imgCodeInputKey;
    /**
     * Together with imgCodeInputKey, remembers which inputs to empty after a wrong-code error
     * reply.
     */
    private String smsInputKey;

    @Override
    public void onClick(View v) {
        // The verify button submits the form here; the click is still passed on to the base class
        // afterwards.
        if (v.getId() == R.id.begin_verify) {
            EventLogger.logEvent("sdk_mobile_getbackpassword", "operation_getbackpassword_next");
            submitForm(true);
        }
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.crawlerApi != null) {
            // Queued messages are removed and the request is cancelled so that pending replies are
            // not handled after the activity is destroyed.
            this.handler.removeCallbacksAndMessages(null);
            this.crawlerApi.cancel();
            this.handler = null;
        }
    }

    /**
     * Maps each rule key to the input that supplies its value, and is rebuilt on every render. The
     * confirm-password field is not in it.
     */
    private Map<String, TextView> inputViews;
    private Button verifyButton;

    /**
     * Rule type codes found in the server's param entries. renderEntities picks a row builder from
     * them and uses a default input for codes it does not know.
     */
    private static final int TYPE_DEFAULT_INPUT = 1;            // 默认输入框
    private static final int TYPE_LIMITED_INPUT = 2;            // 长度受限输入框
    private static final int TYPE_MONITOR_PWD_INPUT = 13;       // 带重复密码的密码输入框
    private static final int TYPE_PASSWORD_INPUT = 7;           // 密码框
    private static final int TYPE_PASSWORD_INPUT2 = 14;
    private static final int TYPE_PIC_CODE = 8;                  // 图片验证码
    private static final int TYPE_SMS_GET_CODE = 3;
    private static final int TYPE_NUM_INPUT = 5;                 // 数字输入框
    private static final int TYPE_SEND_SMS_GET_CODE = 20;        // 带按钮的短信验证码模块（发短信）
    private static final int TYPE_SMS_CODE = 9;                   // 带倒计时的短信验证码模块
    private static final int TYPE_SMS_CODE_INPUT = 6;
    private static final int TYPE_READ_ONLY = 18;                // 明文只读模块
    ImageCodeLabel imageCodeLabel;
    String smsRefreshMethod;
    String imgRefreshMethod;

    private static final String NAME = "taojinyun_operatorgrab_findpwd";

    /**
     * Passes NAME to BaseCrawlerActivity as this screen's name.
     */
    public OperatorFindPwdActivity() {
        super(NAME);
    }

    /**
     * Updated by PasswordTextWatcher and ConfirmPasswordTextWatcher. Both start empty, so
     * submitForm never compares null values.
     */
    String password = "";
    String confirmPassword = "";
    private String pwdKey;
    private String smsCodeKey;
    private String imgCodeKey;

    /**
     * Request body reused by requestResetRule and submitForm; each of them clears it first.
     */
    private Map<String, String> params = new HashMap<>();
    // 图片验证码的刷新参数
    Map<String, String> imgRefreshParams = new HashMap<>();
    // 短信验证码的刷新参数
    Map<String, String> smsRefreshParams = new HashMap<>();
    /**
     * Latest image code payload. It is set from a rule entry or from a pic_code reply and then
     * handed to ImageCodeLabel.setCodeImage.
     */
    String picCodeValue;
    private OperatorInfo.NextEntity.ParamEntity imgCodeEntity;
    private OperatorInfo.NextEntity.ParamEntity smsCodeEntity;

    // 网站方的状态
    CrawlerStatus crawlerStatus;
    /**
     * Source tag sent with the requests; onCreate supplies a default when the intent carries none.
     */
    String applyFrom;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        // Reads the status, apply_from, order_id and phone_num extras from the launching intent,
        // wires the handler, then fires the reset-rule request.
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.aar_gc_activity_operator_find_pwd);
        // 设置标题
        setTitleText("找回密码");
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        applyFrom = getIntent().getStringExtra("apply_from");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(applyFrom)) {
            applyFrom = "taojinyun";
        }

        // Must run before requestResetRule so that its reply reaches ResponseHandler.
        crawlerApi.setHandler(handler);
        contentLayout = (LinearLayout) this.findViewById(R.id.view_content);
        verifyButton = (Button) this.findViewById(R.id.begin_verify);
        orderId = getIntent().getStringExtra("order_id");
        verifyButton.setOnClickListener(this);
        phoneNum = getIntent().getStringExtra("phone_num");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        hideProgress();
        requestResetRule();
    }

    /**
     * 根据规则列表生成输入界面
     */
    void renderEntities(List<OperatorInfo.NextEntity.ParamEntity> entities) {
        // A null list leaves the current form as it is. Otherwise the old rows and inputViews are
        // discarded and rebuilt in list order. Example: entries of types 13 and 8 produce a
        // password row, a confirm row and an image code row, and set pwdKey and imgCodeKey.
        if (entities == null)
            return;
        inputViews = new HashMap<String, TextView>();
        contentLayout.removeAllViews();
        for (OperatorInfo.NextEntity.ParamEntity entity : entities) {
            if (TYPE_DEFAULT_INPUT == entity.getType()) {
                contentLayout.addView(createDefaultInputView(entity));
            } else if (TYPE_LIMITED_INPUT == entity.getType()) {
                contentLayout.addView(createLimitedInputView(entity));
            } else if (TYPE_SMS_GET_CODE == entity.getType() || 4 == entity.getType()
                    || TYPE_SMS_CODE_INPUT == entity.getType()) {
                // Types 3, 4 and 6 all get a plain text input.
                contentLayout.addView(createPlainInputView(entity));
            } else if (TYPE_NUM_INPUT == entity.getType()) {
                contentLayout.addView(createNumberInputView(entity));
            } else if (TYPE_PIC_CODE == entity.getType()) {
                // The entry's state is stored before the view is built because createImgCodeView
                // reads picCodeValue to show the first image.
                imgCodeEntity = entity;
                imgCodeKey = entity.getKey();
                imgRefreshMethod = entity.getRefresh_method();
                picCodeValue = entity.getValue();
                contentLayout.addView(createImgCodeView(imgCodeEntity));
            } else if (TYPE_SMS_CODE == entity.getType()) {
                // SMS code row with a countdown; its refresh method is kept for
                // SmsRefreshListener.
                smsCodeEntity = entity;
                smsCodeKey = entity.getKey();
                smsRefreshMethod = entity.getRefresh_method();
                contentLayout.addView(createSmsCodeLayout(smsCodeEntity));
            } else if (TYPE_MONITOR_PWD_INPUT == entity.getType()) {
                // One rule yields two rows: the watched password input and a confirm input built
                // from the same entry's title and hint.
                pwdKey = entity.getKey();
                contentLayout.addView(createWatchedPwdInputView(entity));
                contentLayout.addView(createConfirmPwdInputView(entity));
            } else if (TYPE_PASSWORD_INPUT == entity.getType() || TYPE_PASSWORD_INPUT2 == entity.getType()) {
                pwdKey = entity.getKey();
                contentLayout.addView(createPwdInputView(entity));
            } else if (TYPE_READ_ONLY == entity.getType()) {
                contentLayout.addView(createReadonlyInputView(entity));
            } else if (TYPE_SEND_SMS_GET_CODE == entity.getType()) {
                contentLayout.addView(createSmsCodeView(entity));
            } else {
                // Unknown types fall back to a default text input.
                contentLayout.addView(createDefaultInputView(entity));
            }

        }
    }

    /**
     * Same row as the default input, but a length filter caps it at 18 characters.
     */
    private View createLimitedInputView(OperatorInfo.NextEntity.ParamEntity param) {
        View v = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        EditText input = (EditText) v.findViewById(R.id.input_string);
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        inputViews.put(param.getKey(), input);
        return v;
    }

    /**
     * 普通的不做任何处理的输入框
     */
    private View createPlainInputView(OperatorInfo.NextEntity.ParamEntity param) {
        View v = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        EditText input = (EditText) v.findViewById(R.id.input_string);
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        inputViews.put(param.getKey(), input);
        return v;
    }

    /**
     * Same as createPlainInputView: it inflates the string input row and registers it under the
     * rule key.
     */
    private View createDefaultInputView(OperatorInfo.NextEntity.ParamEntity param) {
        View v = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        EditText input = (EditText) v.findViewById(R.id.input_string);
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        inputViews.put(param.getKey(), input);
        return v;
    }

    /**
     * 更新验证码
     */
    final void refreshImgCode() {
        // Does nothing until an image code row has been built.
        if (imageCodeLabel != null) {
            imageCodeLabel.setCodeImage(picCodeValue);
        }
    }

    /**
     * 清除用户之前输入的图片验证码内容
     */
    final void clearImgCodeInput() {
        // The containsKey check also covers a key left over from an earlier form that was rebuilt
        // without this row.
        if (imgCodeInputKey != null && inputViews.containsKey(imgCodeInputKey)) {
            EditText input = (EditText) inputViews.get(imgCodeInputKey);
            if (input != null) {
                input.setText("");
            }
        }
    }

    private View createImgCodeView(OperatorInfo.NextEntity.ParamEntity param) {
        // Builds the image code row and shows the current picCodeValue. It then collects the
        // entry's refresh_param pairs plus the hidden values into imgRefreshParams, which
        // ImgCodeRefreshListener and ResponseHandler send again whenever a new image is needed.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.aar_item_shebao_input_imgcode, null);
        EditText input = (EditText) v.findViewById(R.id.input_code);
        TextView title = (TextView) v.findViewById(R.id.title);
        imageCodeLabel = (ImageCodeLabel) v.findViewById(R.id.img_code_container);
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        imageCodeLabel.setCodeImage(picCodeValue);
        imgCodeInputKey = param.getKey();
        inputViews.put(param.getKey(), input);
        // Cleared so pairs from an earlier render do not mix in.
        imgRefreshParams.clear();
        for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity ref : param.getRefresh_param()) {
            imgRefreshParams.put(ref.getKey(), ref.getValue());
        }
        fillHiddenParams(imgRefreshParams);
        imageCodeLabel.setOnClickListener(new ImgCodeRefreshListener(this));
        return v;
    }

    /**
     * 带发短信的短信验证码输入框
     */
    private View createSmsCodeView(OperatorInfo.NextEntity.ParamEntity param) {
        // Row for codes the user gets by sending an SMS. Its button opens the messaging app
        // through SmsSendListener and does not call the server.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.aar_item_shebao_send_sms_get_code, null);
        EditText input = (EditText) v.findViewById(R.id.input_code);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        inputViews.put(param.getKey(), input);
        TextView sendButton = (TextView) v.findViewById(R.id.get_sms_code);
        sendButton.setOnClickListener(new SmsSendListener(this, param));
        return v;
    }

    final String getSmsReceiver(OperatorInfo.NextEntity.ParamEntity param) {
        // Scans refresh_param in order and returns the value of the first reciever key. It returns
        // null when there is no such key or no list. Example: [{content, X}, {reciever, N}]
        // returns N.
        List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshParamEntities = param
                .getRefresh_param();
        if (refreshParamEntities != null) {
            for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity e : refreshParamEntities) {
                if (e.getKey().equals("reciever")) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    final String getSmsContent(OperatorInfo.NextEntity.ParamEntity param) {
        // Same scan for the content key; the value becomes the SMS body.
        List<OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity> refreshParamEntities = param
                .getRefresh_param();
        if (refreshParamEntities != null) {
            for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity e : refreshParamEntities) {
                if (e.getKey().equals("content")) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 清空用户输入的短信验证码内容
     */
    final void clearSmsInput() {
        // Same guards as clearImgCodeInput.
        if (smsInputKey != null && inputViews.containsKey(smsInputKey)) {
            EditText input = (EditText) inputViews.get(smsInputKey);
            if (input != null) {
                input.setText("");
            }
        }
    }

    /**
     * 短信验证码模块
     *
     */
    private View createSmsCodeLayout(OperatorInfo.NextEntity.ParamEntity param) {
        // Starts the countdown as soon as the row is built. It collects refresh_param plus hidden
        // values into smsRefreshParams, which SmsRefreshListener sends again.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.aar_item_shebao_input_messagecode, null);
        EditText input = (EditText) v.findViewById(R.id.input_code);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(param.getTitle());
        input.setHint(param.getHint());
        inputViews.put(param.getKey(), input);
        smsInputKey = param.getKey();

        TextChangeFrequentTextView sendSmsCodeBtn = (TextChangeFrequentTextView) v
                .findViewById(R.id.get_sms_code);
        sendSmsCodeBtn.startCountdown();
        smsRefreshParams.clear();
        for (OperatorInfo.NextEntity.ParamEntity.RefreshParamEntity ref : param.getRefresh_param()) {
            smsRefreshParams.put(ref.getKey(), ref.getValue());
        }
        fillHiddenParams(smsRefreshParams);

        sendSmsCodeBtn.setOnClickListener(new SmsRefreshListener(this, sendSmsCodeBtn));
        return v;
    }

    /**
     * 输入框，数字键盘
     */
    private View createNumberInputView(OperatorInfo.NextEntity.ParamEntity param) {
        if (param == null)
            return null;
        // Number-keyboard row prefilled with the entry's value, so a value supplied by the server
        // already counts as filled in for submitForm.
        View v = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        EditText editView = (EditText) v.findViewById(R.id.text);
        editView.setFocusable(true);
        title.setText(param.getTitle());
        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(param.getKey(), editView);
        editView.setText(param.getValue());
        return v;
    }

    /**
     * 只读输入框
     */
    private View createReadonlyInputView(OperatorInfo.NextEntity.ParamEntity param) {
        if (param == null)
            return null;
        View v = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        EditText editView = (EditText) v.findViewById(R.id.text);

        // Not focusable, so the user cannot edit it; it is still in inputViews, and its prefilled
        // value is submitted.
        editView.setFocusable(false);

        title.setText(param.getTitle());
        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(param.getKey(), editView);
        editView.setText(param.getValue());
        return v;
    }

    private View createPwdInputView(OperatorInfo.NextEntity.ParamEntity param) {
        if (param == null)
            return null;
        // Password row without watchers; its value reaches the server only through inputViews.
        View v = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
        TextView title = (TextView) v.findViewById(R.id.mobilePwdLeft);
        EditText editView = (EditText) v.findViewById(R.id.mobilePwd);
        title.setText(param.getTitle());
        editView.setHint(param.getHint());
        inputViews.put(param.getKey(), editView);
        return v;
    }

    /**
     * 密码框
     *
     */
    private View createWatchedPwdInputView(OperatorInfo.NextEntity.ParamEntity param) {
        if (param == null)
            return null;
        View v = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
        TextView title = (TextView) v.findViewById(R.id.mobilePwdLeft);
        EditText editView = (EditText) v.findViewById(R.id.mobilePwd);
        title.setText(param.getTitle());
        editView.setHint(param.getHint());
        inputViews.put(param.getKey(), editView);
        // The watcher copies every edit into password for submitForm's match check.
        editView.addTextChangedListener(new PasswordTextWatcher(this));
        return v;
    }

    private View createConfirmPwdInputView(OperatorInfo.NextEntity.ParamEntity param) {
        if (param == null)
            return null;
        View v = getLayoutInflater().inflate(R.layout.aar_item_edit_pwd, null);
        TextView title = (TextView) v.findViewById(R.id.mobilePwdLeft);
        EditText editView = (EditText) v.findViewById(R.id.mobilePwd);
        title.setText(param.getTitle());
        editView.setHint(param.getHint());
        // Not registered in inputViews, so the confirm value is never sent; it is only compared
        // through confirmPassword.
        editView.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        return v;
    }

    final void showResetSuccessDialog() {
        // Called by ResponseHandler when a success reply has neither a next step nor an image
        // code; the dialog's button runs GoOnClickListener.
        showMessageDialog(R.drawable.aar_icon_changgui, "恭喜你密码重置成功", "请重新登录认证运营商",
                "去认证", new GoOnClickListener(this));
    }

    private void fillHiddenParams(Map<String, String> params) {
        // Copies every hidden key and value of the last rule step into the given map, overwriting
        // keys of the same name; before the first rule reply it does nothing.
        if (this.nextStep != null) {
            List<OperatorInfo.NextEntity.HiddenEntity> hiddens = this.nextStep.getHidden();
            if (hiddens != null) {
                for (OperatorInfo.NextEntity.HiddenEntity hiddenEntity : hiddens) {
                    params.put(hiddenEntity.getKey(), hiddenEntity.getValue());
                }
            }
        }
    }
}
