/*
 * Requests a verification code sent to the given email address; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取邮箱验证码
 */
public interface GetEmailCodeInter {
    void getCode(Context ctx, String email, DataCallBack callBack);
}
