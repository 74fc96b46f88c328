/*
 * Starts a recharge through a payment channel using fee, card, holder identity, phone and amount
 * strings; the outcome goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 快钱充值接口
 */
public interface GetKuaiQianRechargeInter {
    void kuaiQianRechanrge(Context ctx,String fee,String cardNo,String icon,
                                   String userName,String idCard,String phone,String payMoney,DataCallBack callBack);
}
