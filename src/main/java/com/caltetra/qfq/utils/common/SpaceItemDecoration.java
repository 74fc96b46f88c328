/*
 * Adds fixed spacing around RecyclerView items. Every item gets hSpace on the left and right and
 * space below it, and the item at adapter position 0 also gets space above. The list therefore has
 * equal gaps at the top, between items and at the bottom.
 */
package com.caltetra.qfq.utils.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int hSpace;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space, int hSpace) {
        this.space = space;
        this.hSpace = hSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 10, item 0 gets 10 above and 10 below, and item 1 gets 0 above and 10 below,
        // so each gap between items is 10 rather than 20. The one-argument constructor leaves
        // hSpace at 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(hSpace, space, hSpace, space);
        } else {
            outRect.set(hSpace, 0, hSpace, space);
        }
    }
}
