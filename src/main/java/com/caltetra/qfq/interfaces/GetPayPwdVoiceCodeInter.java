/*
 * Requests the trade-password code as audio for the given phone; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取交易密码验证码音频接口
 */
public interface GetPayPwdVoiceCodeInter {
    void getPayPwdVoideCode(Context ctx, String phone, DataCallBack callBack);
}
