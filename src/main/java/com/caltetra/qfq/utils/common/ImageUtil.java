package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取与缩放
 */
public class ImageUtil {

    /**
     * 以省内存的方式读取资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 按宽高上限采样读取图片文件
     */
    public static Bitmap getimage(String srcPath, float ww, float hh) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int be = (int) Math.max(opts.outWidth / ww, opts.outHeight / hh);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = be < 1 ? 1 : be;
        return BitmapFactory.decodeFile(srcPath, opts);
    }

    /**
     * 按宽高上限等比缩小，返回新图（原图不变，调用方可回收）
     */
    public static Bitmap getimage(Bitmap bitmap, float ww, float hh) {
        float scale = Math.min(ww / bitmap.getWidth(), hh / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
