/*
 * Starts a withdrawal; amount, money, extraMoney and serviceFee are all strings, and the result
 * goes to DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 富友提现接口
 */
public interface FuiouWithDrawInfo {
    void withDraw(Context ctx, String amount, String user, String money, String extraMoney, String serviceFee, DataCallBack callBack);
}
