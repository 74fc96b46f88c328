/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.media.UMImage), not served by any
 * registry: a share image, from a bitmap or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分享图片
 */
public class UMImage {

    // 分享内容只在真正的分享 SDK 里用到

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
