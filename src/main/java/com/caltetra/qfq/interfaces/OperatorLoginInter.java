/*
 * Logs in to the carrier with username, password, code and a random token; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 运营商登录
 */
public interface OperatorLoginInter {
    void operatorLogin(Context context, String username, String password, String code, String randomToken, DataCallBack dataCallBack);
}
