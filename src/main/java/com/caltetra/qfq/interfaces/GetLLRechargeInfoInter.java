/*
 * Takes machine, sequence and transaction-number strings plus an integer type, and returns
 * recharge parameters through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 传入签约成功参数来获取充值参数
 */
public interface GetLLRechargeInfoInter {
    void getRechargeInfo(Context context, String machine, String sequence, String transactionNum, int type, DataCallBack callBack);
}
