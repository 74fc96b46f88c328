package com.caltetra.qfq.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Every startScroll uses mScrollSpeed as its duration in milliseconds, 450 by default, whatever
 * duration the caller passes.
 */
public class FixedSpeedScroller extends Scroller {

    private int mScrollSpeed = 450;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context       The context for this scroller.
     * @param interpolator  The interpolator for this scroller
     * @param scrollSpeed The fixed duration used for every scroll
     */
    public FixedSpeedScroller(Context context, Interpolator interpolator, int scrollSpeed) {
        super(context, interpolator);
        mScrollSpeed = scrollSpeed;
    }


    /**
     * The value is used directly as the duration in milliseconds; it does not scale anything.
     */
    public void setScrollDurationFactor(int factor) {
        mScrollSpeed = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollSpeed);
    }
}
