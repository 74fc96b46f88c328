/*
 * Requests an SMS verification code for the given number; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取短信验证码
 */
public interface GetCodeInfo {
    void getCode(Context context, String num, DataCallBack callBack);
}
