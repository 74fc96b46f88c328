/*
 * Sets RecyclerView item offsets: the first item gets hSpace on both sides, every other item only
 * on its right, and every item gets vSpace above and below, so the gaps between items and at the
 * ends are all hSpace.
 */
package com.caltetra.qfq.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int hSpace;
    /**
     * Stays 0 with the one-argument constructor, giving no vertical offset.
     */
    private int vSpace ;
    public HSpaceItemDecoration(int hSpace){
        this.hSpace = hSpace;
    }

    public HSpaceItemDecoration(int hSpace,int vSpace){
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //第一个格子左右都留间距, 其余格子只留右边间距, 上下都留 vSpace
        int childLayoutPosition = parent.getChildAdapterPosition(view);
        // The last-item branch and the else branch set the same offsets.
        if(childLayoutPosition == 0)
            outRect.set(hSpace, vSpace, hSpace, vSpace);
        else if(childLayoutPosition == parent.getAdapter().getItemCount() - 1)
            outRect.set(0, vSpace, hSpace, vSpace);
        else
            outRect.set(0, vSpace, hSpace, vSpace);

    }
}
