/*
 * Binds a card using only a Context; success or failure arrives through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 绑定银行卡接口
 */
public interface BindBankCardInfo {
    void bind(Context context, DataCallBack dataCallBack);
}
