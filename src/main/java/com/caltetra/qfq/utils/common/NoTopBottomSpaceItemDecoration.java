/*
 * Sets item offsets for a RecyclerView: a horizontal inset of leftRight on both sides of each item
 * and a vertical gap of space pixels placed only below items.
 */
package com.caltetra.qfq.utils.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoTopBottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    /**
     * Stays 0 when the one-argument constructor is used, so items get no side inset.
     */
    private int leftRight;

    public NoTopBottomSpaceItemDecoration(int space) {
        this.space = space;
    }
    public NoTopBottomSpaceItemDecoration(int space, int leftRight) {
        this.space = space;
        this.leftRight = leftRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Bottom spacing for every item except the last one; no top spacing
        int childPostion = parent.getChildAdapterPosition(view);

        // A single item gets no bottom gap. The last item is found by comparing with the layout
        // manager's item count; with 5 items, position 4 gets bottom 0 and positions 0 to 3 get
        // space.
        if (parent.getAdapter().getItemCount() == 1) {
            outRect.set(leftRight, 0, leftRight, 0);
        } else {
            if (childPostion == 0) {
                outRect.set(leftRight, 0, leftRight, space);
            } else if (childPostion == parent.getLayoutManager().getItemCount() - 1) {
                outRect.set(leftRight, 0, leftRight, 0);
            } else {
                outRect.set(leftRight, 0, leftRight, space);
            }
        }
    }
}
