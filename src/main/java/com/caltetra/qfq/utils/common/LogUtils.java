/*
 * Logs under one fixed tag, the simple name of BaseActivity, and only while isShowLog is true.
 */
package com.caltetra.qfq.utils.common;

import android.util.Log;

import com.caltetra.qfq.activity.BaseActivity;

public class LogUtils {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Starts false, so every call prints nothing unless this is set to true.
     */
    private static boolean isShowLog = false;
    
    public static void v(String msg) {
        if (isShowLog) Log.v(TAG, msg);
    }
    public static void d(String msg) {
        if (isShowLog) Log.d(TAG, msg);
    }
    public static void i(String msg) {
        if (isShowLog) Log.i(TAG, msg);
    }    
    public static void e(String msg) {
        if (isShowLog) Log.e(TAG, msg);
    }

}
