package com.bravirel.app.crawler.operator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.common.CrawlerConfig;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.service.Rong360CrawlerService;

import java.util.List;

import rong360.crawler.R;

/**
 * 把网关的回复应用到运营商认证页面（与支付宝页面的 VerifyMessageHandler 对应）。
 * 无论 arg1 是什么，最后都关闭加载框
 */
class OperatorVerifyHandler extends Handler {

    final CrawlerOperatorVerifyActivity activity;

    OperatorVerifyHandler(CrawlerOperatorVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CrawlerConfig.DEBUG) {
            Log.d(CrawlerManager.TAG, "handleMessage msg.arg1 " + msg.arg1 + " loginAttempts " + activity.loginAttempts);
        }
        if (msg.arg1 == 0) {
            OperatorInfo info = (OperatorInfo) msg.getData().getSerializable("data");
            // 没有数据表示流程结束
            if (info == null) {
                activity.finishWithSuccess();
            } else {
                boolean newSession = activity.status != null && TextUtils.isEmpty(activity.status.sessionid) && !TextUtils.isEmpty(info.session);
                if (!TextUtils.isEmpty(info.session)) {
                    activity.status.sessionid = info.session;
                }
                activity.notVerifyUrl = info.unauthorable_url;
                activity.serviceUrl = info.user_protocol_url;
                // 找回密码：extraValueT 为找回密码的网页，extraValueU 为 can_find_passsword（"1" 为原生页面）
                activity.extraValueT = info.find_password_url;
                activity.extraValueU = info.can_find_passsword;
                if (activity.serviceUrl == null) {
                    activity.agreeCheckBox.setVisibility(View.GONE);
                } else {
                    activity.agreeCheckBox.setVisibility(View.VISIBLE);
                }
                if (activity.extraValueU == null) {
                    activity.findPwdView.setVisibility(View.GONE);
                } else {
                    activity.findPwdView.setVisibility(View.VISIBLE);
                    activity.findPwdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findPassword();
                        }
                    });
                }
                if (info.getNext() != null) {
                    activity.nextEntity = info.getNext();
                    // 提交用的方法
                    activity.extraValueS = info.getNext().getMethod();
                    List<OperatorInfo.NextEntity.ParamEntity> params = info.getNext().getParam();
                    // loginAttempts 为 0 时是本页第一张表单（手机号、服务密码），之后的回复在表单里换上新的字段
                    if (activity.loginAttempts == 0) {
                        if (newSession) {
                            activity.status.sessionid = info.session;
                            activity.status.status = CrawlerStatus.STATUS_CRAWLER_START;
                            if (activity.callback != null) {
                                activity.callback.onStatus(activity.status);
                            }
                        }
                        TextView tipsView = (TextView) activity.findViewById(R.id.tips);
                        if (!TextUtils.isEmpty(info.tips)) {
                            tipsView.setText(info.tips);
                            tipsView.setVisibility(View.VISIBLE);
                        } else {
                            tipsView.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(info.prompt)) {
                            ((TextView) activity.findViewById(R.id.tv_promt)).setText(info.prompt);
                        }
                        activity.loginAttempts = activity.loginAttempts + 1;
                        activity.renderParams(params);
                    } else if (params != null) {
                        activity.contentLayout.removeAllViews();
                        for (OperatorInfo.NextEntity.ParamEntity param : params) {
                            if (8 == param.getType()) {
                                // 图片验证码：刷新方法记在 extraValueW
                                activity.extraValueW = param.getRefresh_method();
                                activity.imageCodeBase64 = param.getValue();
                                activity.contentLayout.addView(activity.createImageCodeView(param));
                            } else if (9 == param.getType()) {
                                // 短信验证码：发送方法记在 extraValueX
                                activity.extraValueX = param.getRefresh_method();
                                activity.contentLayout.addView(activity.createMessageCodeView(param));
                            } else if (5 == param.getType()) {
                                activity.contentLayout.addView(activity.createEditTextView(param));
                            } else if (18 == param.getType()) {
                                activity.contentLayout.addView(activity.createReadOnlyView(param));
                            } else if (20 == param.getType()) {
                                activity.contentLayout.addView(activity.createSmsCodeView(param));
                            } else {
                                activity.contentLayout.addView(activity.createValueInputView(param));
                            }
                        }
                    }
                } else if (info.pic_code != null) {
                    // 刷新图片验证码
                    activity.imageCodeBase64 = info.pic_code;
                    activity.refreshImageCode();
                } else if ("6".equals(info.crawler_way)) {
                    Intent intent = new Intent(activity, Rong360CrawlerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("status", activity.status);
                    intent.putExtra("status", bundle);
                    activity.startService(intent);
                    activity.finishWithSuccess();
                } else {
                    activity.finishWithSuccess();
                }
            }
        } else if (msg.arg1 != 201) {
            String errorMsg = (String) msg.getData().get("msg");
            // 210101 图片验证码错误：清空并刷新；211101 短信验证码错误：清空短信和图片验证码，刷新图片
            if (msg.arg1 == 210101) {
                activity.clearImageCodeInput();
                activity.loginTask.execute(activity.status, activity.extraValueW, activity.refreshParams, activity.applyFrom);
            }
            if (msg.arg1 == 211101) {
                activity.clearSmsInput();
                activity.clearImageCodeInput();
                activity.loginTask.execute(activity.status, activity.extraValueW, activity.refreshParams, activity.applyFrom);
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "系统繁忙，请稍候再试";
            }
            // 第一张表单就出错：回报失败并关闭页面
            if (activity.loginAttempts == 0) {
                if (activity.status != null && activity.callback != null) {
                    activity.status.errorcode = CrawlerStatus.ErrorCodeServerError;
                    activity.status.errormsg = errorMsg;
                    activity.status.status = CrawlerStatus.STATUS_FAILED;
                    activity.callback.onStatus(activity.status);
                }
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                activity.finish();
            } else if (msg.what != 506102 && msg.what != 506012 && msg.what != 506030
                    && msg.what != 506006 && msg.what != 506029 && msg.what != 506019
                    && msg.what != 506201 && msg.what != 506017 && msg.what != 506005
                    && msg.what != 506028 && msg.what != 506009) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            } else {
                EventLogger.onEvent("sdk_mobile_login", "operation_alert_times", CrawlerConfig.getLogParams(activity.status));
                activity.showAlertDialog(errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        findPassword();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 重新登录：重新请求登录规则
                        activity.resetPhoneState();
                        activity.requestLoginRule(activity.phoneNum);
                    }
                });
            }
        }
        activity.hideLoading();
    }

    /**
     * can_find_passsword 为 "1" 时打开原生找回密码页面并关闭本页，否则打开找回密码网页
     */
    final void findPassword() {
        EventLogger.onEvent("sdk_mobile_getbackpassword", "getbackpassword", CrawlerConfig.getLogParams(activity.status));
        if ("1".equals(activity.extraValueU)) {
            Intent intent = new Intent(activity, OperatorFindPwdActivity.class);
            intent.putExtra("crawler_status", activity.status);
            intent.putExtra("phone_num", activity.phoneNum);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.startActivity(WebViewActivity.newIntent(activity.context, activity.extraValueT, "忘记密码"));
        }
    }
}
