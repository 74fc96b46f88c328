/*
 * Stand-in for the native screen-size helper (com.etonetech.android.screen.match.pixel._PixelMatch),
 * not served by any registry: the default display's size in pixels.
 */
package com.etonetech.android.screen.match.pixel;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class _PixelMatch {

    /**
     * @return {宽, 高}
     */
    public static int[] displaysize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
