/*
 * Hands a Bitmap result down to a child fragment through onResult.
 */
package com.caltetra.qfq.interfaces;

import android.graphics.Bitmap;

/**
 * 给下级fragment传递回调结果
 */
public interface FragmentSetResultInter {
    void onResult(Bitmap bitmap);
}
