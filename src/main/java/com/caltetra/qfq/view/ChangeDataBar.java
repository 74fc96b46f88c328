/*
 * Draws a horizontal slider: a grey background track, a gradient track up to a pill-shaped knob,
 * and the current value with a unit suffix centred on the knob. Callers set minNumber, maxNumber,
 * addNumber and times before drawing. onDraw then builds pixel stops across the track and a
 * matching list of values, and maps the touch position to a value. onTouchEvent only records the
 * touch and the pressed state, and onDraw does all the placement, redraws itself continuously and
 * reports currentNumber to the callback on each draw.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.ChangeDataBarCallBack;
import com.caltetra.qfq.utils.common.DisplayUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description : 可以滑动切换的进度条
 * 两头是半圆，中间是直线,可以滑动
 */
public class ChangeDataBar extends View {

    private Paint paintCircle;//画圆点的画笔
    private TextPaint textPaint;
    private Paint paintLine;//画线的画笔
    private Paint paintLineBg;//画背景线的画笔

    private int circleRadius = 0;//两头半圆的半径
    private int startColor;//渐变开始颜色
    private int endColor;//渐变结束颜色
    private int bgLineColor;//线的背景颜色
    private boolean isDown = false;
    /**
     * Value shown on the knob and reported to the callback. A drag overwrites it with the value
     * paired with the pixel stop under the touch.
     */
    private int currentNumber = 1;
    private int minNumber;//最小值
    private int maxNumber;//最大值
    /**
     * Step between entries of the value list, built from minNumber up to maxNumber inclusive. It
     * must be positive for that loop in onDraw to end.
     */
    private int addNumber;//相邻数值差值
    /**
     * Number of equal steps the track length is split into when spacing the pixel stops.
     */
    private int times;
    private int inputStartNumber;
    private int inputEndNumber;
    /**
     * When set, onDraw places the knob from inputEndNumber instead of the touch, and the first
     * drag inside the track clears it.
     */
    private boolean isInputData = false;

    private int lineBordWidth;//线的粗细
    private float downCircleRiadus;//点击后圆的半径
    private float currentTouchX;
    /**
     * Right edge of the knob; the coloured track ends just left of it.
     */
    private float endX;
    private float startX;

    private ChangeDataBarCallBack callback;

    int lastX = -1;
    int lastY = -1;

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public int getInputEndNumber() {
        return inputEndNumber;
    }

    /**
     * The flag is shared with setInputStartNumber, so either call switches onDraw to placing the
     * knob from inputEndNumber.
     */
    public void setInputEndNumber(int inputEndNumber,boolean isInputData) {
        this.inputEndNumber = inputEndNumber;
        this.isInputData = isInputData;
    }

    public int getInputStartNumber() {
        return inputStartNumber;
    }

    public void setInputStartNumber(int inputStartNumber,boolean isInputData) {
        this.inputStartNumber = inputStartNumber;
        this.isInputData = isInputData;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    /**
     * Stores the callback that onDraw notifies with currentNumber on every draw, then requests a
     * draw. It is a plain method, not a constructor.
     */
    public void ChangeDataBar(ChangeDataBarCallBack callback) {
        this.callback = callback;
        invalidate();
    }

    public ChangeDataBar(Context context) {
        this(context, null);
    }

    public ChangeDataBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //TypedArray 相当于一个Map，用于将要使用的属性通过资源
    public ChangeDataBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Attributes are read by index. Dimensions default to 3dp scaled by the display density,
        // and colours default to fixed ARGB values.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChangeDataBar, defStyleAttr, 0);
        //设置半径大小 TypedArray中，以get开头的方法，大多要求两个参数
        circleRadius = (int) ta.getDimension(1, 3.0f * density);
        lineBordWidth = (int) ta.getDimension(3, 3.0f * density);
        startColor = ta.getColor(4, 0xFF029ADE);
        endColor = ta.getColor(2, 0xFF3CC5AD);
        bgLineColor = ta.getColor(0, 0xFFDEE7EB);
        ta.recycle();

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(26f);
        textPaint.setColor(getResources().getColor(R.color.white));

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(lineBordWidth);

        paintLineBg = new Paint();
        paintLineBg.setAntiAlias(true);
        paintLineBg.setColor(bgLineColor);
        paintLineBg.setStrokeWidth(lineBordWidth);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        try {
            // The track gradient ends four circle radii short of the width and mirrors after that,
            // while the knob gradient spans the full width. Both therefore colour by absolute x
            // rather than by the track's current length.
            LinearGradient lg = new LinearGradient(0, getHeight() / 2, getWidth() - circleRadius * 2 * 2, getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);
            LinearGradient lgCircle = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);

            paintLine.setShader(lg);

            paintCircle.setShader(lgCircle);

            String format = "0.00000";
            DecimalFormat d1 = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
            // The track leaves one view height at each end. The value is rounded to five decimals
            // with US symbols so the string uses a dot that parseFloat accepts. Example: width
            // 600, height 50 and times 10 give (600 - 100) / 10 = 50.
            float pxPer = (float) (getWidth() - getHeight() * 2) / times;
            pxPer = Float.parseFloat(d1.format(pxPer));

            List<Float> pxList = new ArrayList<Float>();
            List<Integer> numberList = new ArrayList<Integer>();

            int paddingLeft = getHeight();
            int paddingRight = getWidth() - getHeight();

            float startPix = paddingLeft;
            float nowPix = startPix;

            float maxPix = paddingRight;
            int numberStart = minNumber;

            float fix = 3.0f;
            // Stops run from paddingLeft to paddingRight inclusive: 50, 100, ..., 550 in the
            // example, eleven entries.
            while (nowPix <= maxPix) {
                pxList.add(nowPix);
                nowPix += pxPer;
            }

            // Values pair with stops by index, so this list needs at least as many entries as
            // pxList.
            while (numberStart <= maxNumber) {

                numberList.add(numberStart);
                numberStart += addNumber;
            }

            if (isInputData) {

                // The cast makes this a float division, so 6 of 12 on 600 px gives 300 rather than
                // 0. The result is raised to at least two heights so the whole knob stays on the
                // view.
                endX = (float) inputEndNumber / maxNumber * getWidth();
                if (endX <= getHeight() * 2) {
                    endX = getHeight() * 2;
                }
            }

            if (isDown) {

                // Only touches strictly inside the track move the knob. Elsewhere the knob keeps
                // its last endX.
                if (currentTouchX < paddingRight && currentTouchX > startPix) {

                    // The knob spans endX minus two heights to endX, so this puts its centre on
                    // the touch.
                    endX = currentTouchX + getHeight();
                    isInputData = false;

                    // With stops 50, 100, 150, 200 and values 0, 1, 2, 3, a touch at 175 gives 2,
                    // and a touch at 75 gives 0, which is shown as 1. A touch exactly on a stop
                    // keeps the previous value, and one past the last stop takes the last value.
                    for (int i = 0; i < pxList.size(); i++) {
                        if (i == pxList.size() - 1) {
                            if (currentTouchX > pxList.get(pxList.size() - 1)) {
                                currentNumber = numberList.get(pxList.size() - 1);
                                invalidate();
                            }
                        } else {
                            if (currentTouchX < pxList.get(i + 1) && currentTouchX > pxList.get(i)) {
                                currentNumber = numberList.get(i);
                                if (numberList.get(i) == 0) currentNumber = 1;
                                invalidate();
                            }
                        }
                    }
                    // Draws track, knob and label around the raw touch. The unconditional drawing
                    // below then draws all of them again from endX.
                    canvas.drawRoundRect(new RectF(getHeight() / 2.0f, getHeight() / 2.0f - lineBordWidth / 2.0f,
                            currentTouchX - getHeight() - fix, getHeight() / 2.0f + lineBordWidth / 2.0f), 6, 5, paintLine);//起线

                    canvas.drawRoundRect(new RectF(currentTouchX - getHeight() * 2 / 3, 0
                            , currentTouchX + getHeight() - 2 * getHeight() / 3, getHeight()), getHeight() / 2.0f, getHeight() / 2.0f, paintCircle);//起圆

                    canvas.drawText(currentNumber + "个月", endX - getHeight() - textPaint.measureText(currentNumber + "个月") * 0.5f,
                            getHeight() / 2.0f + textPaint.getFontMetrics().bottom * 1.5f, textPaint);

                    invalidate();
                }
            }

            // Clamps the stored touch for later draws. It runs after the drag branch, so this
            // draw's knob is unaffected.
            if (currentTouchX < getHeight()) currentTouchX = getHeight();
            if (currentTouchX > getWidth() - getHeight()) currentTouchX = getWidth() - getHeight();

            canvas.drawRoundRect(new RectF(getHeight() / 2.0f, getHeight() / 2.0f - lineBordWidth / 2.0f,
                    getWidth() - getHeight() / 2.0f, getHeight() / 2.0f + lineBordWidth / 2.0f), 6, 5, paintLineBg); //背景线(灰线)

            canvas.drawRoundRect(new RectF(getHeight() / 2.0f, getHeight() / 2.0f - lineBordWidth / 2.0f,
                    endX - fix, getHeight() / 2.0f + lineBordWidth / 2.0f), 6, 5, paintLine);//起线

            // Two heights wide with corner radius half the height, which gives a pill.
            canvas.drawRoundRect(new RectF(endX - getHeight() * 2f, 0
                    , endX, getHeight()), getHeight() / 2.0f, getHeight() / 2.0f, paintCircle);//起圆

            canvas.drawText(currentNumber + "个月", endX - getHeight() - 0.5f * textPaint.measureText(currentNumber + "个月"),
                    getHeight() / 2.0f + 1.5f * textPaint.getFontMetrics().bottom, textPaint);//文字

            // Runs on every draw, so the same value is reported repeatedly, not only when it
            // changes.
            if (callback != null) {
                callback.onEndXData(currentNumber);
            }

            // Requesting a draw from inside onDraw keeps the view redrawing, which is how touches
            // and setter changes reach the screen.
            invalidate();

        } catch (Exception e) {
            // An exception also skips the invalidate above, so continuous redrawing pauses until
            // something else requests a draw.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event, moves included, updates the touch position. Only DOWN sets isDown, and
        // UP clears it, so dragging is followed through the continuous redraw.
        currentTouchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                downCircleRiadus = circleRadius;
                isDown = false;
                break;
        }
        // Returning true claims the gesture, so the following moves and the release also arrive
        // here.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                int deltaX = 0;
                int deltaY = 0;

                // lastX and lastY are set on DOWN, so the first move of each gesture is measured
                // from that gesture's own start point.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);

                // Compares this step only. Example: a move from (100, 200) to (108, 203) gives 8
                // over 3 and keeps the parent out, while a move to (102, 212) gives 2 over 12 and
                // lets it intercept.
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Each move is measured from the previous event, not from the gesture's start.
                lastX = x;
                lastY = y;

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
