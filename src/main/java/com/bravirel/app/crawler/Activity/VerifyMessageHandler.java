package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * Handler that applies crawler responses to CrawlerAlipayVerifyActivity. Every message, whatever
 * its arg1, ends by hiding the loading indicator.
 */
class VerifyMessageHandler extends Handler {
    final CrawlerAlipayVerifyActivity activity;

    VerifyMessageHandler(CrawlerAlipayVerifyActivity paramCrawlerAlipayVerifyActivity) {
        this.activity = paramCrawlerAlipayVerifyActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if (CrawlerConfig.debug)
            Log.d(CrawlerManager.TAG, "handleMessage msg.arg1 " + paramMessage.arg1 + "mstep" + this.activity.retryCount);
        // arg1 0 means the "data" extra holds an OperatorInfo. 201 is ignored apart from hiding
        // the loading indicator. Any other arg1 is an error whose text is in "msg".
        if (paramMessage.arg1 == 0) {
            OperatorInfo localOperatorInfo = (OperatorInfo) paramMessage.getData().getSerializable("data");
            // A response without data counts as the end of the flow.
            if (localOperatorInfo == null) {
                this.activity.finishWithSuccess();
            } else {
                // The session id is only overwritten by a non-empty value, so a response without a
                // session keeps the earlier one.
                boolean sessionWasEmpty = this.activity.status != null && TextUtils.isEmpty(this.activity.status.sessionid);
                if (!TextUtils.isEmpty(localOperatorInfo.session))
                    this.activity.status.sessionid = localOperatorInfo.session;
                this.activity.helpUrl = localOperatorInfo.unauthorable_url;
                this.activity.extraUrl = localOperatorInfo.user_protocol_url;
                this.activity.pendingValue = localOperatorInfo.find_password_url;
                // pendingMessage and pendingTip keep the first non-null values ever received.
                // pendingValue and pendingNote follow the latest response. The alert dialog reads
                // the first pair and the inline link reads the second.
                if (this.activity.pendingMessage == null)
                    this.activity.pendingMessage = this.activity.pendingValue;
                this.activity.pendingNote = localOperatorInfo.can_find_passsword;
                if (this.activity.pendingTip == null)
                    this.activity.pendingTip = this.activity.pendingNote;
                // 8 is View.GONE and 0 is View.VISIBLE. The agreement checkbox is shown only when
                // a user protocol url was sent.
                if (this.activity.extraUrl == null)
                    this.activity.agreementCheckBox.setVisibility(8);
                else
                    this.activity.agreementCheckBox.setVisibility(0);
                if (this.activity.pendingNote == null)
                    this.activity.findPwdView.setVisibility(8);
                else
                    this.activity.findPwdView.setVisibility(0);
                // "1" opens the native find-password screen. Any other non-null value opens
                // pendingValue in a web page. With null, no listener is attached.
                if (this.activity.pendingNote != null) {
                    if (this.activity.pendingNote.equals("1")) {
                        this.activity.findPwdView.setEnabled(true);
                        this.activity.findPwdView.setOnClickListener(new GetBackPasswordClickListener(this));
                    } else {
                        this.activity.findPwdView.setEnabled(true);
                        this.activity.findPwdView.setOnClickListener(new WebPasswordClickListener(this));
                    }
                }
                // A next step rebuilds the form, so old inputs are removed before the new ones are
                // added.
                if (localOperatorInfo.getNext() != null) {
                    this.activity.nextStep = localOperatorInfo.getNext();
                    this.activity.submitMethod = localOperatorInfo.getNext().getMethod();
                    this.activity.contentContainer.removeAllViews();
                    List<ParamEntity> localList = localOperatorInfo.getNext().getParam();
                    // retryCount 0 marks the first form on this screen. It is raised before
                    // renderInputs, so every later response takes the inline branch below.
                    if (this.activity.retryCount == 0) {
                        if ((sessionWasEmpty) && (!TextUtils.isEmpty(localOperatorInfo.session))) {
                            this.activity.status.sessionid = localOperatorInfo.session;
                            this.activity.status.status = CrawlerStatus.STATUS_CRAWLER_START;
                            if (this.activity.callback != null)
                                this.activity.callback.onStatus(this.activity.status);
                        }
                        TextView localTextView = (TextView) this.activity.findViewById(R.id.tips);
                        if (!TextUtils.isEmpty(localOperatorInfo.tips))
                            localTextView.setText(localOperatorInfo.tips);
                        else
                            localTextView.setVisibility(8);
                        // When prompt is empty, the prompt view keeps its layout text. An empty
                        // tips value hides the tips view instead.
                        if (!TextUtils.isEmpty(localOperatorInfo.prompt))
                            ((TextView) this.activity.findViewById(R.id.tv_promt)).setText(localOperatorInfo.prompt);
                        this.activity.retryCount = (1 + this.activity.retryCount);
                        this.activity.renderInputs(localList);
                    } else {
                        for (ParamEntity localParamEntity : localList) {
                            // Stored name (type 1) and idCard (type 2) are prefilled only when the
                            // entered phone number equals the status phone number.
                            if ((!TextUtils.isEmpty(this.activity.phoneNum)) && (this.activity.status != null) && (this.activity.phoneNum.equals(this.activity.status.phonenum))) {
                                if ((1 == localParamEntity.getType()) && (!TextUtils.isEmpty(this.activity.status.name)))
                                    localParamEntity.setValue(this.activity.status.name);
                                else if ((2 == localParamEntity.getType()) && (!TextUtils.isEmpty(this.activity.status.idCard)))
                                    localParamEntity.setValue(this.activity.status.idCard);
                            }
                            // Each param type maps to an input factory. Types 3, 4 and 6 share one
                            // factory, as do 7 and 14. Unlisted types fall back to an editable
                            // input.
                            if (1 == localParamEntity.getType()) {
                                this.activity.contentContainer.addView(this.activity.createEditableInput(localParamEntity));
                            } else if (2 == localParamEntity.getType()) {
                                this.activity.contentContainer.addView(this.activity.createTextInput(localParamEntity));
                            } else if ((3 == localParamEntity.getType()) || (4 == localParamEntity.getType()) || (6 == localParamEntity.getType())) {
                                this.activity.contentContainer.addView(this.activity.createTitledInput(localParamEntity));
                            } else if (5 == localParamEntity.getType()) {
                                this.activity.contentContainer.addView(this.activity.createNumberInput(localParamEntity));
                            } else if (8 == localParamEntity.getType()) {
                                // The image-code and SMS-code params also store their key and
                                // refresh method, which the refresh and submit paths use later.
                                this.activity.imageCodeEntity = localParamEntity;
                                this.activity.imageCodeField = localParamEntity.getKey();
                                this.activity.imageRefreshMethod = localParamEntity.getRefresh_method();
                                this.activity.imageCodeData = localParamEntity.getValue();
                                this.activity.contentContainer.addView(this.activity.createImageCodeInput(this.activity.imageCodeEntity));
                            } else if (9 == localParamEntity.getType()) {
                                this.activity.smsCodeEntity = localParamEntity;
                                this.activity.smsCodeField = localParamEntity.getKey();
                                this.activity.smsRefreshMethod = localParamEntity.getRefresh_method();
                                this.activity.contentContainer.addView(this.activity.createMessageCodeInput(this.activity.smsCodeEntity));
                            } else if (13 == localParamEntity.getType()) {
                                // passwordField ends up holding the key of the last password-type
                                // param in the list.
                                this.activity.passwordField = localParamEntity.getKey();
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(localParamEntity));
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(localParamEntity));
                            } else if ((7 == localParamEntity.getType()) || (14 == localParamEntity.getType())) {
                                this.activity.passwordField = localParamEntity.getKey();
                                this.activity.contentContainer.addView(this.activity.createPasswordInput(localParamEntity));
                            } else if (18 == localParamEntity.getType()) {
                                this.activity.contentContainer.addView(this.activity.createReadOnlyNumberInput(localParamEntity));
                            } else if (20 == localParamEntity.getType()) {
                                this.activity.contentContainer.addView(this.activity.createSmsCodeInput(localParamEntity));
                            } else {
                                this.activity.contentContainer.addView(this.activity.createEditableInput(localParamEntity));
                            }
                        }
                    }
                } else if (localOperatorInfo.pic_code != null) {
                    this.activity.imageCodeData = localOperatorInfo.pic_code;
                    this.activity.refreshImageCode();
                } else if ("6".equals(localOperatorInfo.crawler_way)) {
                    Intent localIntent = new Intent(this.activity, Rong360CrawlerService.class);
                    Bundle localBundle = new Bundle();
                    localBundle.putSerializable("status", this.activity.status);
                    localIntent.putExtra("status", localBundle);
                    this.activity.startService(localIntent);
                    this.activity.finishWithSuccess();
                } else {
                    this.activity.finishWithSuccess();
                }
            }
        } else if (paramMessage.arg1 != 201) {
            String str = (String) paramMessage.getData().get("msg");
            // 210101 refreshes the image code. 211101 clears both the SMS and image codes before
            // refreshing.
            if (paramMessage.arg1 == 210101) {
                this.activity.clearImageCode();
                this.activity.codeRefresher.refresh(this.activity.status, this.activity.imageRefreshMethod, this.activity.imageRefreshParams, this.activity.applyFrom);
            }
            if (paramMessage.arg1 == 211101) {
                this.activity.clearSmsCode();
                this.activity.clearImageCode();
                this.activity.codeRefresher.refresh(this.activity.status, this.activity.imageRefreshMethod, this.activity.imageRefreshParams, this.activity.applyFrom);
            }
            if (TextUtils.isEmpty(str))
                str = "系统繁忙，请稍候再试";
            // An error on the first form reports STATUS_FAILED to the callback, only when both
            // status and callback exist. It then shows the text and closes the screen.
            if (this.activity.retryCount == 0) {
                if (this.activity.status != null && this.activity.callback != null) {
                    this.activity.status.errorcode = CrawlerStatus.ErrorCodeServerError;
                    this.activity.status.errormsg = str;
                    this.activity.status.status = CrawlerStatus.STATUS_FAILED;
                    this.activity.callback.onStatus(this.activity.status);
                }
                Toast.makeText(this.activity, str, 1).show();
                this.activity.finish();
            } else if (paramMessage.what != 506102 && paramMessage.what != 506012 && paramMessage.what != 506030
                    && paramMessage.what != 506006 && paramMessage.what != 506029 && paramMessage.what != 506019
                    && paramMessage.what != 506201 && paramMessage.what != 506017 && paramMessage.what != 506005
                    && paramMessage.what != 506028 && paramMessage.what != 506009) {
                Toast.makeText(this.activity, str, 1).show();
            } else {
                HashMap localHashMap = new HashMap();
                localHashMap.put("productID", this.activity.productId);
                localHashMap.put("apply_from", this.activity.applyFrom);
                localHashMap.put("order_id", this.activity.orderId);
                localHashMap.putAll(CrawlerConfig.getStatusParams(this.activity.status));
                EventLogger.onEvent("sdk_mobile_login", "operation_alert_times", localHashMap);
                this.activity.showAlertDialog(str, new AlertPasswordOkListener(this), new AlertLoginOkListener(this));
            }
        }
        this.activity.hideLoading();
    }
}
