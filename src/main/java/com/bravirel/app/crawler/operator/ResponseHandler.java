/*
 * Handles every crawlerApi reply for OperatorFindPwdActivity on the thread that created the
 * handler. arg1 0 means success: the OperatorInfo stored under data carries a next step to render,
 * a new image code, or neither, which counts as a finished reset. Other codes show an error
 * dialog, and two of them also clear inputs and fetch a new image. Every message ends by hiding
 * progress and resetting state.
 */
package com.bravirel.app.crawler.operator;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravirel.app.crawler.domin.OperatorInfo;

import java.util.List;

class ResponseHandler extends Handler {

    final OperatorFindPwdActivity activity;

    ResponseHandler(final OperatorFindPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The checks run in order: next step, then pic_code, then success. A reply with both a
        // next step and pic_code is treated only as a rule.
        if (msg.arg1 == 0) {
            OperatorInfo info = (OperatorInfo) msg.getData().getSerializable("data");
            if (info != null) {
                // 如果是第一次请求完毕
                if (info.getNext() != null) {
                    activity.nextStep = info.getNext();
                    activity.method = info.getNext().getMethod();
                    List<OperatorInfo.NextEntity.ParamEntity> entities = activity.nextStep
                            .getParam();
                    activity.renderEntities(entities);
                } else if (info.pic_code != null) {
                    // 更新验证码
                    activity.picCodeValue = info.pic_code;
                    activity.refreshImgCode();
                } else {
                    // 如果是重置密码完毕
                    activity.showResetSuccessDialog();
                }
            } else {
                // A success reply without a data object is also treated as a finished reset.
                activity.showResetSuccessDialog();
            }
        } else if (msg.arg1 != 201) {
            if (msg.arg1 == 210101) {
                // 图片验证码错误
                // 清除用户输入的图片验证码
                activity.clearImgCodeInput();
                // 重新请求图片验证码
                activity.crawlerApi.request(activity.crawlerStatus, activity.imgRefreshMethod,
                        activity.imgRefreshParams, activity.applyFrom);
            }

            // Checked on its own rather than as an else-if; this code clears both the SMS and
            // image inputs and requests a new image.
            if (msg.arg1 == 211101) {
                // 短信验证码错误
                // 清除用户输入的短信验证码
                activity.clearSmsInput();
                // 清除用户输入的图片验证码
                activity.clearImgCodeInput();
                // 重新请求图片验证码
                activity.crawlerApi.request(activity.crawlerStatus, activity.imgRefreshMethod,
                        activity.imgRefreshParams, activity.applyFrom);
            }
            // A default message is used when the reply carries none.
            String errString = (String) msg.getData().get("msg");
            if (TextUtils.isEmpty(errString)) {
                errString = "系统繁忙，请稍候再试";
            }
            activity.showMessageDialog(errString, new DismissListener(this));
        }
        activity.hideProgress();
        activity.resetState();
    }
}
