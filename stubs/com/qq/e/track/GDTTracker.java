/*
 * Stand-in for the Tencent GDT conversion-tracking SDK (com.qq.e.track.GDTTracker), not served by any
 * registry. It accepts the calls and sends nothing.
 */
package com.qq.e.track;

import android.content.Context;

/**
 * 广点通转化跟踪
 */
public class GDTTracker {

    public static void logEvent(Context context, String event) {
    }
}
