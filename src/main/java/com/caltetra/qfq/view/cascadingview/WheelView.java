package com.caltetra.qfq.view.cascadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮（省市区联动）：上下拖动选择，中间一行为当前项；当前项每次改变都通知 OnWheelChangedListener。
 */
public class WheelView extends View {
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int ITEM_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private ArrayWheelAdapter<String> viewAdapter;
    private int visibleItems = 5;// 可见条目数
    private int currentItem = 0;// 当前项
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Paint textPaint;
    private Paint linePaint;
    private int itemHeight;
    private float lastY;
    private float scrollOffset;// 拖动时中间行的偏移

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density + 0.5f);
    }

    public void setViewAdapter(ArrayWheelAdapter<String> viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrollOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 中间选中区域的两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            textPaint.setColor(i == currentItem ? SELECTED_COLOR : ITEM_COLOR);
            canvas.drawText(viewAdapter.getItemText(i).toString(), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 向下拖动显示上面的条目，向上拖动显示下面的条目
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // 两端不再越界
                if (currentItem == 0 && scrollOffset > 0) {
                    scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                }
                if (currentItem == getItemsCount() - 1 && scrollOffset < 0) {
                    scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在当前项
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
