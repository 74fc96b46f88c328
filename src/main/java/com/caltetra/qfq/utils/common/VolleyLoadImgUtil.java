package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.qfq.http.VolleySingleton;

/**
 * 用 Volley 加载网络图片，失败时保持原图
 */
public class VolleyLoadImgUtil {

    public static void load(Context context, final ImageView imageView, String url) {
        VolleySingleton.getVolleySingleton(context);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i("VolleyLoadImgUtil", "load failed: " + error);
            }
        });
        VolleySingleton.getRequestQueue().add(imageRequest);
    }
}
