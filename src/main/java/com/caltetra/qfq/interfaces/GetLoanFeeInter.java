/*
 * Fetches the loan fee for an integer limit; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface GetLoanFeeInter {
    void getLoanFee(Context context, int limit, DataCallBack dataCallBack);
}
