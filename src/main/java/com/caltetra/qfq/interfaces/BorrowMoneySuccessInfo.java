/*
 * Submits a loan for an integer amount and reports the outcome to DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 立即借款接口
 */
public interface BorrowMoneySuccessInfo {
    void getBorrowMoneySuccessInfo(Context context, int money, DataCallBack dataCallBack);
}
