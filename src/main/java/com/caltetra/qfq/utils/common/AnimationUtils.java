package com.caltetra.qfq.utils.common;

import android.animation.LayoutTransition;
import android.widget.LinearLayout;

/**
 * 布局动画
 */
public class AnimationUtils {

    /**
     * 子 View 显示、隐藏时使用系统自带的布局动画
     */
    public static void nativeVisableOrGoneAnim(LinearLayout layout) {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        layout.setLayoutTransition(transition);
    }
}
