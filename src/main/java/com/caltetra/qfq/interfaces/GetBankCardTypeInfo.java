/*
 * Looks up the type of the card whose number is given; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface GetBankCardTypeInfo {
    void getBankCardType(Context ctx, String cardNo, DataCallBack callBack);
}
