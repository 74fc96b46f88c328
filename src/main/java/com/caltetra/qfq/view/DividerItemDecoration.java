package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltetra.qfq.utils.common.DisplayUtil;

/**
 * Description :通过重写RecyclerView.ItemDecoration实现 item 画分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * HORIZONTAL draws horizontal lines below each item, for stacked rows. VERTICAL draws vertical
     * lines to the right of each item. onDraw treats any value other than VERTICAL as HORIZONTAL.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private int mDividerOrientation;
    private int mDividerSize;
    private Paint mPaint;

    /**
     * 默认绘制出 0.5dp 的灰色分割线
     * @param context context
     * @param orientation 绘制方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        this.mDividerOrientation = orientation;
        mDividerSize = DisplayUtil.dip2px(context, 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFE3E3E3);
        mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * 设置 item 之间的间距
     * @param outRect item 的偏移
     * @param view item view
     * @param parent recyclerview
     * @param state state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved after every item, the last one included, even though no line is drawn
        // after the last visible child.
        if (mDividerOrientation == HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    /**
     * 绘制 分割线
     * @param c canvas
     * @param parent RecyclerView
     * @param state state
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDividerOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制 水平方向
     * @param canvas
     * @param parent RecyclerView
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        //这里最后一个item下面就不要画线了。
        final int childCount = parent.getChildCount();
        // Skipping childCount - 1 leaves out the last child currently laid out, which is not
        // necessarily the last item in the adapter.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, inside the offset reserved in
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 绘制 垂直方向
     * @param canvas
     * @param parent RecyclerView
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        //这里最后一个item右边就不要画线了。
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 设置 分割线 的大小
     * @param mDividerSize
     */
    public void setDividerSize(int mDividerSize) {
        // The size is in pixels, unlike the 0.5dp default. It affects both the offsets and the
        // drawn lines.
        this.mDividerSize = mDividerSize;
    }

    /**
     * 设置分割线的颜色
     * @param color color int
     */
    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }
}
