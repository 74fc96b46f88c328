/*
 * Contract for fetching refund plan info; the result arrives through the given DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**还款计划接口
 */
public interface RefundPlanInter {
    void refundPlanInfo(Context context,DataCallBack dataCallBack);
}
