/*
 * Fetches the card used for withdrawals using only a Context; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取提现银行卡信息
 */
public interface GetWithDrawBankCardInfo {
    void getBankCardInfo(Context ctx, DataCallBack callBack);
}
