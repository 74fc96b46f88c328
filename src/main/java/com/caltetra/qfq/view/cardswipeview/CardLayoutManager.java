package com.caltetra.qfq.view.cardswipeview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 卡片堆叠布局：第0项在最上面，下面最多再露出两张逐层缩小下移的卡片；按住顶部卡片即开始滑动。
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    // 同时显示的卡片数
    static final int DEFAULT_SHOW_ITEM = 3;
    // 每层卡片缩小的比例
    static final float DEFAULT_SCALE = 0.1f;
    // 每层卡片下移 卡片高度 / DEFAULT_TRANSLATE_Y
    static final int DEFAULT_TRANSLATE_Y = 14;

    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.mRecyclerView = recyclerView;
        this.mItemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        int showCount = Math.min(itemCount, DEFAULT_SHOW_ITEM);
        // 从最下面一层开始添加，第0项最后添加，在最上面
        for (int position = showCount - 1; position >= 0; position--) {
            final View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // 布局区域含卡片的外边距：layoutDecoratedWithMargins 会再减去外边距，卡片按测量的大小摆放
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            int widthSpace = getWidth() - width;
            int heightSpace = getHeight() - height;
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + width, heightSpace / 2 + height);

            if (position > 0) {
                view.setScaleX(1 - position * DEFAULT_SCALE);
                view.setScaleY(1 - position * DEFAULT_SCALE);
                view.setTranslationY(position * view.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                view.setOnTouchListener(null);
            } else {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationY(0f);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(v);
                            mItemTouchHelper.startSwipe(childViewHolder);
                        }
                        return false;
                    }
                });
            }
        }
    }
}
