/*
 * Removes the bank card identified by a card-number string; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 删除多余银行卡接口
 */
public interface DeleteExtraBankCardInter {
    void dealteBankCard(Context context, String nubCard, DataCallBack dataCallBack);
}
