/*
 * Requests the trade-password verification code for the given number; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取交易密码验证码接口
 */
public interface GetPayPwdCode {
    void getCodeInfo(Context ctx, String num, DataCallBack callBack);
}
