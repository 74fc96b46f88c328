/*
 * Loads one page of fund records for a user id, selected by currentPage; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 资金明细接口
 */
public interface FundListInter {
    void getFundList(Context context, int currentPage, int userUid, DataCallBack dataCallBack);
}
