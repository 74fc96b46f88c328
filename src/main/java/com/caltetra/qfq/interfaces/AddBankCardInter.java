package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 添加/更换银行卡
 */
public interface AddBankCardInter {

    void addBankCard(Context context, String bankCard, String bankId, String pid, String province, String city, String bankZone, String mobile, String realName, String authTradeNo, String idNo, DataCallBack dataCallBack);

    void changeBankCard(Context context, String bankCard, String bankId, String pid, String province, String city, String bankZone, String mobile, String realName, String authTradeNo, String oldUserBandId, String idNo, DataCallBack dataCallBack);
}
