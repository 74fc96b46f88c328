/*
 * Same signature as MateInter: binds by a string id and reports through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * controller层同步meta信息
 */
public interface MateDownInter {
    void bind(Context context, String id, DataCallBack dataCallBack);
}
