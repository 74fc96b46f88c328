/*
 * Contract for reporting a payment status update. It carries amount, status, trace number, failure
 * reason, transaction type, pay fields, and order and contract ids.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UpdateLLPayStatusInter {
    void updateLLPayStatus(Context context,int amount,int status,String traceNo,String failReason,String txnType,String payMoney, String paySignTime,String orderId,String contractId, DataCallBack dataCallBack);
}
