/*
 * Asks whether a third-party payment has finished; the answer comes back through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 第三方支付等待判断接口
 */
public interface CheckPayedInter {
    void check(Context context, DataCallBack callBack);
}
