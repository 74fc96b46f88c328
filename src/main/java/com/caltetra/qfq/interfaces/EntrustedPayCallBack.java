/*
 * Confirms a withholding payment for an order number and reports the result through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 确认代扣方法回调
 */
public interface EntrustedPayCallBack {
    void getEntrustedPay(Context context, String orderNo, DataCallBack dataCallBack);
}
