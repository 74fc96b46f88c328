/*
 * Fetches the bound card's details for display and reports them through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 查看绑定银行卡接口（数据展示）
 */
public interface GetBankCardInfoInter {
    void getBankCardInfo(Context ctx, DataCallBack callBack);
}
