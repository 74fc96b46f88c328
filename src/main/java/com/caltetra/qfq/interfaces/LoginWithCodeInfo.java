/*
 * Logs in with phone and verification code instead of a password; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface LoginWithCodeInfo {
    void getLoginInfo(Context ctx, String phone, String code, DataCallBack callBack);
}
