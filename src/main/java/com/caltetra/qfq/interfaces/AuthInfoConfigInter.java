/*
 * Requests configuration info for an integer type and reports the result through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * controller层同步meta信息
 */
public interface  AuthInfoConfigInter {
    void getConfigInfo(Context context, int type, DataCallBack dataCallBack);
}
