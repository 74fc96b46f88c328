/*
 * Receives verification results for CrawlerAlipayVerifyActivity and drives its form from them. A
 * message with arg1 0 carries an OperatorInfo under "data". That reply updates session, help,
 * protocol and find-password settings, then builds the next step's inputs, refreshes the picture
 * code, hands off to Rong360CrawlerService, or finishes with success. Any arg1 other than 0 and
 * 201 is an error: some codes also reset the verification codes, and the message becomes a toast,
 * ends the activity, or raises a two-button alert depending on retryCount and msg.what. Every
 * message ends by hiding the loading view.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.domin.OperatorInfo.NextEntity.ParamEntity;
import com.bravirel.app.crawler.util.CrawlerConfig;
import com.bravirel.service.Rong360CrawlerService;

import java.util.HashMap;
import java.util.List;

import rong360.crawler.R;

class VerifyMessageHandler extends Handler {
    final CrawlerAlipayVerifyActivity activity;

    VerifyMessageHandler(CrawlerAlipayVerifyActivity paramCrawlerAlipayVerifyActivity) {
        this.activity = paramCrawlerAlipayVerifyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CrawlerConfig.debug)
            Log.d(CrawlerManager.TAG, "handleMessage msg.arg1 " + msg.arg1 + "mstep" + this.activity.retryCount);
        // arg1 0 is success, and the payload is read as an OperatorInfo from the "data" bundle
        // key.
        if (msg.arg1 == 0) {
            OperatorInfo info = (OperatorInfo) msg.getData().getSerializable("data");
            // A success with no OperatorInfo is treated as completion.
            if (info == null) {
                this.activity.finishWithSuccess();
            } else {
                // Whether the status lacked a session is captured before it is overwritten below.
                // The first-step branch reports STATUS_CRAWLER_START only when a session appears
                // for the first time; a null status makes this false.
                boolean sessionWasEmpty = this.activity.status != null && TextUtils.isEmpty(this.activity.status.sessionid);
                // Only a non-empty session replaces the stored id, so a reply without one keeps
                // the earlier session.
                if (!TextUtils.isEmpty(info.session))
                    this.activity.status.sessionid = info.session;
                this.activity.helpUrl = info.unauthorable_url;
                this.activity.extraUrl = info.user_protocol_url;
                this.activity.pendingValue = info.find_password_url;
                // pendingMessage and pendingTip take server values only while null, so the first
                // reply fixes them for the alert buttons. pendingValue and pendingNote always
                // follow the latest reply and drive the find-password view.
                if (this.activity.pendingMessage == null)
                    this.activity.pendingMessage = this.activity.pendingValue;
                this.activity.pendingNote = info.can_find_passsword;
                if (this.activity.pendingTip == null)
                    this.activity.pendingTip = this.activity.pendingNote;
                // The agreement checkbox is shown only when a protocol URL was sent.
                if (this.activity.extraUrl == null)
                    this.activity.agreementCheckBox.setVisibility(View.GONE);
                else
                    this.activity.agreementCheckBox.setVisibility(View.VISIBLE);
                if (this.activity.pendingNote == null)
                    this.activity.findPwdView.setVisibility(View.GONE);
                else
                    this.activity.findPwdView.setVisibility(View.VISIBLE);
                // With note "1" the view opens the in-app recovery screen; any other non-null
                // value opens pendingValue in a web view.
                if (this.activity.pendingNote != null) {
                    if (this.activity.pendingNote.equals("1")) {
                        this.activity.findPwdView.setEnabled(true);
                        this.activity.findPwdView.setOnClickListener(new GetBackPasswordClickListener(this));
                    } else {
                        this.activity.findPwdView.setEnabled(true);
                        this.activity.findPwdView.setOnClickListener(new WebPasswordClickListener(this));
                    }
                }
                // A next step replaces the whole form: the container is emptied, then refilled
                // from the step's parameter list.
                if (info.getNext() != null) {
                    this.activity.nextStep = info.getNext();
                    this.activity.submitMethod = info.getNext().getMethod();
                    this.activity.contentContainer.removeAllViews();
                    List<ParamEntity> params = info.getNext().getParam();
                    // retryCount 0 marks the first reply, and it is incremented here. Later
                    // replies take the else branch, which builds inputs inline instead of through
                    // renderInputs.
                    if (this.activity.retryCount == 0) {
                        // Example: status had sessionid "" and the reply brings a session, so the
                        // status becomes STATUS_CRAWLER_START and the callback is told. A later
                        // reply is no longer on this branch, so the start is reported at most
                        // once.
                        if ((sessionWasEmpty) && (!TextUtils.isEmpty(info.session))) {
                            this.activity.status.sessionid = info.session;
                            this.activity.status.status = CrawlerStatus.STATUS_CRAWLER_START;
                            if (this.activity.callback != null)
                                this.activity.callback.onStatus(this.activity.status);
                        }
                        // An empty tips hides its view, while an empty prompt just leaves tv_promt
                        // as it was.
                        TextView tipsView = (TextView) this.activity.findViewById(R.id.tips);
                        if (!TextUtils.isEmpty(info.tips))
                            tipsView.setText(info.tips);
                        else
                            tipsView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(info.prompt))
                            ((TextView) this.activity.findViewById(R.id.tv_promt)).setText(info.prompt);
                        this.activity.retryCount = (1 + this.activity.retryCount);
                        this.activity.renderInputs(params);
                    } else {
                        for (ParamEntity param : params) {
                            // Name and ID card are prefilled only when the activity's phone number
                            // equals the one in the status. A type 1 param gets the name and a
                            // type 2 param gets the ID card, each only if non-empty.
                            if ((!TextUtils.isEmpty(this.activity.phoneNum)) && (this.activity.status != null) && (this.activity.phoneNum.equals(this.activity.status.phonenum))) {
                                if ((1 == param.getType()) && (!TextUtils.isEmpty(this.activity.status.name)))
                                    param.setValue(this.activity.status.name);
                                else if ((2 == param.getType()) && (!TextUtils.isEmpty(this.activity.status.idCard)))
                                    param.setValue(this.activity.status.idCard);
                            }
                            // The param type selects the input widget, and unlisted types fall
                            // back to the same editable input as type 1.
                            if (1 == param.getType()) {
                                this.activity.contentContainer.addView(this.activity.createEditableInput(param));
                            } else if (2 == param.getType()) {
                                this.activity.contentContainer.addView(this.activity.createTextInput(param));
                            } else if ((3 == param.getType()) || (4 == param.getType()) || (6 == param.getType())) {
                                this.activity.contentContainer.addView(this.activity.createTitledInput(param));
                            } else if (5 == param.getType()) {
                                this.activity.contentContainer.addView(this.activity.createNumberInput(param));
                            } else if (8 == param.getType()) {
                                // For type 8, the picture-code entity, key, refresh method and
                                // current value are kept on the activity for later refreshes and
                                // submission.
                                this.activity.imageCodeEntity = param;
                                this.activity.imageCodeField = param.getKey();
                                this.activity.imageRefreshMethod = param.getRefresh_method();
                                this.activity.imageCodeData = param.getValue();
                                this.activity.contentContainer.addView(this.activity.createImageCodeInput(this.activity.imageCodeEntity));
                            } else if (9 == param.getType()) {
                                // Type 9 is tracked the same way, but no value is stored.
                                this.activity.smsCodeEntity = param;
                                this.activity.smsCodeField = param.getKey();
                                this.activity.smsRefreshMethod = param.getRefresh_method();
                                this.activity.contentContainer.addView(this.activity.createMessageCodeInput(this.activity.smsCodeEntity));
                            } else if (13 == param.getType()) {
                                // Type 13 adds two password inputs built from the same param, both
                                // sharing this key.
                                this.activity.passwordField = param.getKey();
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(param));
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(param));
                            } else if ((7 == param.getType()) || (14 == param.getType())) {
                                // Types 7 and 14 add one password input. With several password
                                // params, the last key wins in passwordField.
                                this.activity.passwordField = param.getKey();
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(param));
                            } else if (18 == param.getType()) {
                                this.activity.contentContainer.addView(this.activity.createReadOnlyNumberInput(param));
                            } else if (20 == param.getType()) {
                                this.activity.contentContainer.addView(this.activity.createSmsCodeInput(param));
                            } else {
                                this.activity.contentContainer.addView(this.activity.createEditableInput(param));
                            }
                        }
                    }
                } else if (info.pic_code != null) {
                    // Without a next step, a picture code only refreshes the image and keeps the
                    // current form.
                    this.activity.imageCodeData = info.pic_code;
                    this.activity.refreshImageCode();
                } else if ("6".equals(info.crawler_way)) {
                    Intent intent = new Intent(this.activity, Rong360CrawlerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("status", this.activity.status);
                    intent.putExtra("status", bundle);
                    this.activity.startService(intent);
                    this.activity.finishWithSuccess();
                } else {
                    this.activity.finishWithSuccess();
                }
            }
        } else if (msg.arg1 != 201) {
            // Reached for any arg1 besides 0 and 201; 201 skips straight to hiding the loading
            // view. The error text comes from the "msg" key.
            String errorMsg = (String) msg.getData().get("msg");
            // 210101 clears the picture code and requests a new one. 211101 below clears both SMS
            // and picture codes before the same refresh. Both still fall through to the error
            // display.
            if (msg.arg1 == 210101) {
                this.activity.clearImageCode();
                this.activity.codeRefresher.refresh(this.activity.status, this.activity.imageRefreshMethod, this.activity.imageRefreshParams, this.activity.applyFrom);
            }
            if (msg.arg1 == 211101) {
                this.activity.clearSmsCode();
                this.activity.clearImageCode();
                this.activity.codeRefresher.refresh(this.activity.status, this.activity.imageRefreshMethod, this.activity.imageRefreshParams, this.activity.applyFrom);
            }
            if (TextUtils.isEmpty(errorMsg))
                errorMsg = "系统繁忙，请稍候再试";
            // On the first step an error is fatal: the callback, if set, gets STATUS_FAILED with
            // ErrorCodeServerError and the text, then a toast shows it and the activity finishes.
            if (this.activity.retryCount == 0) {
                if (this.activity.status != null && this.activity.callback != null) {
                    this.activity.status.errorcode = CrawlerStatus.ErrorCodeServerError;
                    this.activity.status.errormsg = errorMsg;
                    this.activity.status.status = CrawlerStatus.STATUS_FAILED;
                    this.activity.callback.onStatus(this.activity.status);
                }
                Toast.makeText(this.activity, errorMsg, Toast.LENGTH_LONG).show();
                this.activity.finish();
            } else if (msg.what != 506102 && msg.what != 506012 && msg.what != 506030
                    && msg.what != 506006 && msg.what != 506029 && msg.what != 506019
                    && msg.what != 506201 && msg.what != 506017 && msg.what != 506005
                    && msg.what != 506028 && msg.what != 506009) {
                Toast.makeText(this.activity, errorMsg, Toast.LENGTH_LONG).show();
            } else {
                // For the listed codes an event is logged and the alert gets both the
                // password-recovery and re-login listeners.
                HashMap eventParams = new HashMap();
                eventParams.put("productID", this.activity.productId);
                eventParams.put("apply_from", this.activity.applyFrom);
                eventParams.put("order_id", this.activity.orderId);
                eventParams.putAll(CrawlerConfig.getStatusParams(this.activity.status));
                EventLogger.onEvent("sdk_mobile_login", "operation_alert_times", eventParams);
                this.activity.showAlertDialog(errorMsg, new AlertPasswordOkListener(this), new AlertLoginOkListener(this));
            }
        }
        // Runs after every branch, including those that finish the activity.
        this.activity.hideLoading();
    }
}
