/*
 * Opens a payment account from card, identity, phone and region details; city and province are
 * integer codes, and the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 开通富友账户接口
 */
public interface FuiouAccountOpenInter {
    void openFuiouAccount(Context ctx, String cardName, String idCard, String cardNo, String phone, String message
            , int city, int province, String icon, int type, String code, String accountId, DataCallBack callBack);
}
