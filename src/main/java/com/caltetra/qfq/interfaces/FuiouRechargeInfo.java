/*
 * Starts a recharge from amount, card number, fee and phone, all passed as strings; the result
 * goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 富友充值接口
 */
public interface FuiouRechargeInfo {
    void recharge(Context ctx, String amount, String cardNo, String fee, String phone, DataCallBack callBack);
}
