/*
 * Needs only a Context; the answer about showing the exclusive image arrives through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 判断图片时候显示隆卡专享接口
 */
public interface GetLongExclusiveInter {
    void getLongExclusiveInter(Context ctx, DataCallBack callBack);
}
