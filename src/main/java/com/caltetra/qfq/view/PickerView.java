package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器（银行、支行）：上下拖动选择，中间一项为选中项，放大显示；
 * 用户拖动改变了选中项时，松手后回调 onSelectListener。
 */
public class PickerView extends View {
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int ITEM_COLOR = 0xFFAAAAAA;
    private static final int VISIBLE_ITEMS = 5;

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected = 0;// 选中项
    private onSelectListener mSelectListener;

    private Paint mPaint;
    private float mMaxTextSize;
    private float mMinTextSize;
    private int mItemHeight;
    private float mLastDownY;
    private float mMoveLen;// 拖动时中间项的偏移
    private int mSelectedOnDown;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 18 * scaledDensity;
        mMinTextSize = 14 * scaledDensity;
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 选中第 selected 项（不回调监听）
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            invalidate();
        }
    }

    /**
     * @return 选中项的文字，没有数据时为 null
     */
    public String getSelected() {
        if (mDataList.isEmpty()) {
            return null;
        }
        return mDataList.get(mCurrentSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = mCurrentSelected - half; i <= mCurrentSelected + half; i++) {
            if (i < 0 || i >= mDataList.size()) {
                continue;
            }
            float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
            // 离中间越远字越小
            float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * 2f));
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance);
            mPaint.setColor(i == mCurrentSelected ? SELECTED_COLOR : ITEM_COLOR);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mSelectedOnDown = mCurrentSelected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 向下拖动选中上一项，向上拖动选中下一项
                while (mMoveLen > mItemHeight / 2f && mCurrentSelected > 0) {
                    mMoveLen -= mItemHeight;
                    mCurrentSelected--;
                }
                while (mMoveLen < -mItemHeight / 2f && mCurrentSelected < mDataList.size() - 1) {
                    mMoveLen += mItemHeight;
                    mCurrentSelected++;
                }
                if (mCurrentSelected == 0 && mMoveLen > 0) {
                    mMoveLen = Math.min(mMoveLen, mItemHeight / 2f);
                }
                if (mCurrentSelected == mDataList.size() - 1 && mMoveLen < 0) {
                    mMoveLen = Math.max(mMoveLen, -mItemHeight / 2f);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在选中项
                mMoveLen = 0;
                invalidate();
                if (mCurrentSelected != mSelectedOnDown && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
