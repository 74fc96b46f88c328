/*
 * Binds by a string id and reports the result through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * controller层同步meta信息
 */
public interface MateInter {
    void bind(Context context, String id, DataCallBack dataCallBack);
}
