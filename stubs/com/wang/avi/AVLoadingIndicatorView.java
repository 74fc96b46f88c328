/*
 * Stand-in for AVLoadingIndicatorView 2.x (com.wang.avi:library), not served by any registry.
 * An XML-inflatable view that draws a ring of dots and animates it; show() makes it visible and
 * starts the animation.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载指示器
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOT_COUNT = 8;
    private static final long FRAME_TIME = 100;//每帧间隔

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep;//当前最亮的点
    private boolean mAnimating;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % DOT_COUNT;
            invalidate();
            if (mAnimating) {
                postDelayed(this, FRAME_TIME);
            }
        }
    };

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xffffffff);
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    private void startAnimation() {
        if (!mAnimating) {
            mAnimating = true;
            removeCallbacks(mFrame);
            postDelayed(mFrame, FRAME_TIME);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float dotRadius = Math.min(width, height) / 10f;
        float ringRadius = Math.min(width, height) / 2f - dotRadius;
        for (int i = 0; i < DOT_COUNT; i++) {
            double angle = 2 * Math.PI * i / DOT_COUNT;
            //离当前点越远越淡
            int distance = (mStep - i + DOT_COUNT) % DOT_COUNT;
            mPaint.setAlpha(255 - distance * 200 / DOT_COUNT);
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)), cy + (float) (ringRadius * Math.sin(angle)),
                    dotRadius * (1f - distance * 0.5f / DOT_COUNT), mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimating) {
            removeCallbacks(mFrame);
            postDelayed(mFrame, FRAME_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}
