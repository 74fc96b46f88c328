/*
 * Contract for a withdrawal using a bank trade id, an auth trade number and a code.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface WithDrawInter {
    void withDraw(Context context,String bankTradeId,String authTradeNo,String code,DataCallBack dataCallBack);
}
