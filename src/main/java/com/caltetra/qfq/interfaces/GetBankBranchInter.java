/*
 * Looks up bank branches by province, city and bank codes, all strings; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取银行卡支行
 */
public interface GetBankBranchInter {
    void getBankBranchInfo(Context context, String provinceCode, String cityCode, String bankCode, DataCallBack dataCallBack);
}
