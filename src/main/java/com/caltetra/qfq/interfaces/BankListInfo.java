/*
 * Fetches one page of the bank list, sized by count, and reports it to DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface BankListInfo {
    void getBankListInfo(Context ctx, int page, int count, DataCallBack callBack);
}
