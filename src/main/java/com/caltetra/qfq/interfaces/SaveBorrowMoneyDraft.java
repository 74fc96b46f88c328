/*
 * Contract for saving a borrowing draft. It takes amount, period, use, repayment, receiving
 * account, order source and coupon status.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveBorrowMoneyDraft {
    void saveBorrowMoneyDraft(Context context,String loanMoney,String loanPeriod,String loanUse,String resPay,String receiveAcctId,int orderSource,int couponUseStatus,DataCallBack dataCallBack);
}
