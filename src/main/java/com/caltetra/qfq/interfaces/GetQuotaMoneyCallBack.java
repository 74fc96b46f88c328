/*
 * Fetches the user's balance for an integer type and reports it through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取用户余额回调接口
 */
public interface GetQuotaMoneyCallBack {
    void getQuotaMoney(Context context, int type, DataCallBack dataCallBack);
}
