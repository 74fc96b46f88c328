/*
 * Logs in with phone and password and reports the result through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface GetLoginInfo {
    void getLoginInfo(Context ctx, String phone, String password, DataCallBack callBack);
}
