/*
 * Loads bill details for a loan number, payment and staging number; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 账单接口
 */
public interface ManageFeeDetailListInter {
    void getManageFeeDetailList(Context context, String loanNum, int payment, int stagingNumber, DataCallBack dataCallBack);
}
