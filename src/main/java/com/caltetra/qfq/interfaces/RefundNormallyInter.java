/*
 * Contract for a normal refund by id, coupon status and type, with the result delivered through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface RefundNormallyInter {
    void refundNormally(Context context,String id,int couponStatus,String type,DataCallBack dataCallBack);
}
