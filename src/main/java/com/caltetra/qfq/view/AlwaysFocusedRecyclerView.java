/*
 * A RecyclerView that reports itself as focused at all times; its three constructors only pass
 * through to RecyclerView.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 总是保持焦点的RecyclerView，重写isFocused方法
 */

public class AlwaysFocusedRecyclerView extends RecyclerView {
    public AlwaysFocusedRecyclerView(Context context) {
        super(context);
    }

    public AlwaysFocusedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysFocusedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // Callers of isFocused see true even while another view holds focus; hasFocus and other
        // focus queries keep their normal behavior.
        return true;
    }
}
