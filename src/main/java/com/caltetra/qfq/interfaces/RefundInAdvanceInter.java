/*
 * Contract for an early refund: a principal string and coupon status go in, and the result comes
 * back through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface RefundInAdvanceInter {
    void refundInAdvance(Context context,String principal,int couponStatus,DataCallBack dataCallBack);
}
