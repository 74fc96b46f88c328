package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 加载图片
 */
public class GlideManager {

    /** 圆角 */
    private static final int TYPE_ROUND_CORNER = 1;

    public static void glideLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void glideLoader(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /**
     * @param type   TYPE_ROUND_CORNER 时按 radius（dp）做圆角
     * @param radius 圆角半径（dp）
     */
    public static void glideLoader(final Context context, String url, int placeholderRes, int errorRes, final ImageView imageView, int type, int radius) {
        if (type != TYPE_ROUND_CORNER) {
            glideLoader(context, url, placeholderRes, errorRes, imageView);
            return;
        }
        final int radiusPx = DisplayUtil.dip2px(context, radius);
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(errorRes).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(radiusPx);
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
