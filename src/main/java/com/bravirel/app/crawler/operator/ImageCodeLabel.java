/*
 * A frame that shows a captcha image decoded from base64, with a loading overlay that holds an
 * animated spinner. initView inflates the layout and finds the overlay, spinner and image.
 * setCodeImage hides the overlay and shows the decoded bitmap, and showLoading brings the overlay
 * back. onVisibilityChanged starts or stops the spinner animation as the view is shown or hidden.
 */
package com.bravirel.app.crawler.operator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rong360.crawler.R;

/**
 * 图片验证码布局
 */
public class ImageCodeLabel extends FrameLayout {
    public RelativeLayout loadingView;
    public ImageView codeImageView;
    private ImageView loadView;
    private AnimationDrawable animation;

    public ImageCodeLabel(Context context) {
        super(context);
        initView();
    }

    public ImageCodeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageCodeLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Returns null for an empty string or when decoding fails. Exceptions from bad base64 are
     * caught and printed, and BitmapFactory gives null for bytes that are not an image.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public Bitmap decodeBase64Bitmap(String base64) {
        // 转成bitmap
        Bitmap bitmap = null;
        try {
            // 转成二进制流
            if (!TextUtils.isEmpty(base64)) {
                byte[] cin = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(cin, 0, cin.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setCodeImage(String base64) {
        // The overlay is hidden even when no bitmap results, in which case the previous image
        // stays.
        loadingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(base64)) {
            Bitmap bitmap = decodeBase64Bitmap(base64);
            if (bitmap != null) {
                codeImageView.setImageBitmap(bitmap);
            }
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setImgCodeClickListener(View.OnClickListener l) {
        codeImageView.setOnClickListener(l);
    }

    /**
     * Both overloads attach the listener to the image only, not to the whole label.
     */
    public void setImgCodeClickListener(OnImageCodeClickListener l) {
        codeImageView.setOnClickListener(new ImageCodeClickHandler(this, l));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE) {
            // The animation is dropped on hide and fetched again from loadView on the next show;
            // loadView is checked because only initView sets it.
            if(animation == null && loadView != null) {
                animation = (AnimationDrawable) loadView.getDrawable() ;
            }
            if(animation != null) animation.start();
        } else {
            if(animation != null) {
                animation.stop();
                animation = null;
            }
        }
    }

    private void initView() {
        // Inflated without attaching and then added, so the layout params are generated by this
        // frame.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.aar_image_code_label, this, false));
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        loadView = (ImageView) findViewById(R.id.loadView);
        // The cast expects the spinner drawable in the layout to be an AnimationDrawable.
        animation = (AnimationDrawable) loadView.getDrawable();
        codeImageView = (ImageView) findViewById(R.id.code_img);
    }

}
