package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 借款草稿
 */
public interface SaveLoanDraftInter {
    /**保存借款草稿
     * @param context
     * @param deadLineTips
     * @param loanPeriod
     * @param loanMoney
     * @param orderSource
     * @param loanPurpose
     * @param orderId
     * @param contractId
     * @param couponUseStatus
     * @param dataCallBack
     */
    void saveLoanDraft(Context context,String deadLineTips,String loanPeriod,String loanMoney,String orderSource,String loanPurpose,String orderId, String contractId,int couponUseStatus,DataCallBack dataCallBack);
}
