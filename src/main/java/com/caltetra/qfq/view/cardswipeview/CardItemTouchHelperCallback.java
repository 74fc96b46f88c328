package com.caltetra.qfq.view.cardswipeview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * 卡片滑动回调：顶部卡片可左右滑出，滑出后从共享的数据列表移除并刷新适配器。
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    // 滑到阈值时顶部卡片的旋转角度
    private static final float DEFAULT_ROTATE_DEGREE = 15f;

    private final RecyclerView.Adapter adapter;
    private List<T> dataList;
    private OnSwipeListener<T> mListener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setOnSwipedListener(OnSwipeListener<T> mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // 只有顶部卡片（第0项）可以滑动
        if (viewHolder.getLayoutPosition() == 0) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);
        int layoutPosition = viewHolder.getLayoutPosition();
        T remove = dataList.remove(layoutPosition);
        adapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwiped(viewHolder, remove, direction);
        }
        // 最后一张卡片滑出
        if (adapter.getItemCount() == 0 && mListener != null) {
            mListener.onSwipedClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
            float ratio = threshold > 0 ? dX / threshold : 0;
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            // 顶部卡片随滑动旋转，下面的卡片逐渐放大上移
            itemView.setRotation(ratio * DEFAULT_ROTATE_DEGREE);
            int childCount = recyclerView.getChildCount();
            for (int position = 1; position < childCount; position++) {
                View view = recyclerView.getChildAt(childCount - 1 - position);
                float scale = 1 - position * CardLayoutManager.DEFAULT_SCALE + Math.abs(ratio) * CardLayoutManager.DEFAULT_SCALE;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationY((position - Math.abs(ratio)) * itemView.getMeasuredHeight() / CardLayoutManager.DEFAULT_TRANSLATE_Y);
            }
            if (mListener != null) {
                int direction = dX < 0 ? ItemTouchHelper.LEFT : dX > 0 ? ItemTouchHelper.RIGHT : 0;
                mListener.onSwiping(viewHolder, ratio, direction);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
        viewHolder.itemView.setAlpha(1f);
    }
}
