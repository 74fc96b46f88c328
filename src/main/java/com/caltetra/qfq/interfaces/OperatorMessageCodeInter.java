/*
 * Requests a carrier SMS code for a mobile number, also passing nikeName and realName; the result
 * goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 运营商同步服务密码短信验证码
 */
public interface OperatorMessageCodeInter {
    void getMessageCode(Context context, String mobile, String nikeName, String realName, DataCallBack dataCallBack);
}
