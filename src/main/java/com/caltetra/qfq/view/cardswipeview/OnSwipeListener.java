package com.caltetra.qfq.view.cardswipeview;

import android.support.v7.widget.RecyclerView;

/**
 * 卡片滑动监听
 *
 * @param <T> 卡片数据类型
 */
public interface OnSwipeListener<T> {

    /**
     * 卡片滑动中
     *
     * @param ratio     滑动比例，-1 到 1（左负右正）
     * @param direction ItemTouchHelper.LEFT / RIGHT
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * 卡片滑出，item 已从列表中移除
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    /**
     * 最后一张卡片滑出，列表已空
     */
    void onSwipedClear();
}
