/*
 * Checks the trade-password state for a phone number and reports back through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 检測交易密碼
 */
public interface CheckPayPwdInter {
    void checkPayPwdInfo(Context ctx, String phone, DataCallBack dataCallBack);
}
