/*
 * Queries verification progress for an integer type and passes the result to DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 校验生物认证进度
 */
public interface CheckProgressInter {
    void checkProgress(Context context, int type, DataCallBack dataCallBack);
}
