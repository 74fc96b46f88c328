/*
 * Registers with phone, password and code plus the strings yaoqing and inviteCode; the result goes
 * through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface GetRegisterInfo {
    void getRegisterInfo(Context ctx, String phone, String password, String code, String yaoqing,
                         String inviteCode, DataCallBack callBack);
}
