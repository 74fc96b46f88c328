/*
 * Draws an amount slider: a rounded grey track along the bottom, a gradient track up to a round
 * knob, and above the knob a bubble with a downward triangle showing the value as an integer.
 * Float values from minNumber to maxNumber in addNumber steps are paired by index with pixel stops
 * across the track, and onDraw maps the touch position to one of them. onDraw doesn't request
 * another draw. Redraws come from presses, from each move through dispatchTouchEvent and from
 * setting the callback. The callback receives currentNumber on each draw.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.ChangeDataBarCallBack;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description : 模仿 ChangeDataBar
 */
public class ChooseMoneyView extends View {
    private Paint paintCircle;//画圆点的画笔
    private TextPaint textPaint;
    private Paint paintLine;//画线的画笔
    private Paint paintLineBg;//画背景线的画笔
    private Paint trianglePaint;

    private int circleRadius = 0;//两头半圆的半径
    private int startColor;//渐变开始颜色
    private int endColor;//渐变结束颜色
    private int bgLineColor;//线的背景颜色
    private boolean isDown = false;
    /**
     * Truncated to an integer when drawn in the bubble.
     */
    private float currentNumber = 1;
    private float minNumber;//最小值
    private float maxNumber;//最大值
    private int addNumber;//相邻数值差值
    private int times;
    private int inputStartNumber;
    private float inputEndNumber;
    private boolean isInputData = false;

    DecimalFormat mResultNumber = new DecimalFormat("0");

    private int lineBordWidth;//线的粗细
    private float downCircleRiadus;//点击后圆的半径
    private float currentTouchX;
    private float endX;
    private float startX;

    private ChangeDataBarCallBack callback;

    int lastX = -1;
    int lastY = -1;

    /**
     * Setters here don't request a draw, so new values show on the next draw.
     */
    public void setCurrentNumber(float currentNumber) {
        this.currentNumber = currentNumber;
    }

    /**
     * Makes onDraw place the knob at inputEndNumber over maxNumber times the width, until a drag
     * clears the flag.
     */
    public void setInputEndNumber(float inputEndNumber, boolean isInputData) {
        this.inputEndNumber = inputEndNumber;
        this.isInputData = isInputData;
    }

    public void setMaxNumber(float maxNumber) {
        this.maxNumber = maxNumber;
    }


    public void setMinNumber(float minNumber) {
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
     * Stores the callback that onDraw notifies, then requests a draw. It is a plain method, not a
     * constructor.
     */
    public void ChooseMoneyView(ChangeDataBarCallBack callback) {
        this.callback = callback;
        invalidate();
    }

    public ChooseMoneyView(Context context) {
        this(context, null);
    }

    public ChooseMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //TypedArray 相当于一个Map，用于将要使用的属性通过资源
    public ChooseMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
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
        textPaint.setTextSize(DisplayUtil.sp2px(context, 13.0f));
        textPaint.setColor(getResources().getColor(R.color.white));

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(lineBordWidth);

        paintLineBg = new Paint();
        paintLineBg.setAntiAlias(true);
        paintLineBg.setColor(bgLineColor);
        paintLineBg.setStrokeWidth(lineBordWidth);

        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        try {
            LinearGradient lg = new LinearGradient(0, getHeight() / 2, getWidth() - circleRadius * 2 * 2, getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);
            LinearGradient lgCircle = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);

            paintLine.setShader(lg);

            paintCircle.setShader(lgCircle);

            String format = "0.00000";
            DecimalFormat d1 = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));

            List<Float> pxList = new ArrayList<Float>();
            List<Float> numberList = new ArrayList<Float>();

            // Knob diameter: the height divided by 3.5, truncated. Example: a height of 140 gives
            // 40.
            int ballHeight = (int) (getHeight() / 3.5);
            // 两侧留白宽度，也是上方气泡的宽度
            int paddingLeft = 3 * ballHeight;
            // Rounded to five decimals through US symbols so parseFloat sees a dot. Example: width
            // 720 and times 10 give (720 - 120) / 10 = 60.
            float pxPer = (float) (getWidth() - paddingLeft) / times;
            pxPer = Float.parseFloat(d1.format(pxPer));

            LogUtil.e("CC", "\nmin:" + minNumber + "\nmax:" + maxNumber + "\nadd:" +
                    addNumber + "\ntimes:" + times + "\npxper:" + pxPer);

            int paddingRight = getWidth() - paddingLeft / 2;

            // Integer division happens before the float conversion, so an odd paddingLeft loses
            // its half pixel.
            float startPix = paddingLeft / 2;
            float nowPix = startPix;

            float maxPix = paddingRight;
            float numberStart = minNumber;

            float fix = 3.0f;
            // Stops run from startPix to paddingRight inclusive: 60, 120, ..., 660 in the example,
            // eleven entries. numberList needs at least as many entries.
            while (nowPix <= maxPix) {
                pxList.add(nowPix);
                nowPix += pxPer;
            }

            // addNumber must be positive for this loop to end.
            while (numberStart <= maxNumber) {

                numberList.add(numberStart);
                numberStart += addNumber;
            }

            if (isInputData) {

                // Scaled against the full width, then held between the track ends. Example: 3000
                // of 10000 on 720 px gives 216.
                endX = (float) inputEndNumber / maxNumber * getWidth();
                if (endX >= paddingRight) {
                    endX = paddingRight;
                }
                if (endX <= startPix) {
                    endX = startPix;
                }
            }

            if (isDown) {

                if (currentTouchX < paddingRight && currentTouchX > startPix) {

                    // The knob's centre is endX minus half a diameter, so this places that centre
                    // on the touch.
                    endX = currentTouchX + ballHeight / 2;
                    isInputData = false;

                    // A touch strictly between two stops takes the lower stop's value, and a zero
                    // value becomes 1. A touch exactly on a stop keeps the previous value, and one
                    // past the last stop takes the last value.
                    for (int i = 0; i < pxList.size(); i++) {
                        if (i == pxList.size() - 1) {
                            if (currentTouchX > pxList.get(pxList.size() - 1)) {
                                currentNumber = numberList.get(pxList.size() - 1);
                            }
                        } else {
                            if (currentTouchX < pxList.get(i + 1) && currentTouchX > pxList.get(i)) {
                                currentNumber = numberList.get(i);
                                if (numberList.get(i) == 0) currentNumber = 1;
                            }
                        }
                    }
                }
            }

            // The drag branch needs the touch strictly left of paddingRight, which equals the
            // right limit here. A touch at or past the right end is therefore handled here: it
            // snaps to maxNumber and, while pressed, moves the knob to the end. Example: on 720 px
            // a touch at 700 clamps to 660, which gives endX 680.
            if (currentTouchX < paddingLeft / 2) currentTouchX = paddingLeft / 2;
            if (currentTouchX > getWidth() - paddingLeft / 2) {
                currentTouchX = getWidth() - paddingLeft / 2;
                currentNumber = maxNumber;
                if (isDown) {
                    endX = currentTouchX + ballHeight / 2;
                    isInputData = false;
                }
            }

            // The track lies on the knob's centre line. A corner radius of 1000 is far beyond half
            // the thickness, so both ends draw fully round.
            canvas.drawRoundRect(new RectF(paddingLeft / 2, getHeight() - (ballHeight / 2 + lineBordWidth / 2),
                    getWidth() - paddingLeft / 2, getHeight() - ballHeight / 2 + lineBordWidth / 2), 1000, 1000, paintLineBg); //背景线(灰线)

            canvas.drawRoundRect(new RectF(paddingLeft / 2, getHeight() - (ballHeight / 2 + lineBordWidth / 2),
                    endX - fix, getHeight() - ballHeight / 2 + lineBordWidth / 2), 1000, 1000, paintLine);//起线

            // A square one diameter wide with a radius of half that is a circle whose right edge
            // is endX.
            canvas.drawRoundRect(new RectF(endX - ballHeight, getHeight() - ballHeight
                    , endX, getHeight()), ballHeight / 2.0f, ballHeight / 2.0f, paintCircle);//起圆

            // The bubble is paddingLeft wide, centred on the knob, paddingLeft/2 tall at the top
            // edge, with corners a quarter of its height. Example: 120 by 60 with radius 15.
            canvas.drawRoundRect(new RectF(endX - ballHeight / 2 - paddingLeft / 2, 0
                    , endX - ballHeight / 2 + paddingLeft / 2, paddingLeft / 2), paddingLeft / 2 / 4.0f, paddingLeft / 2 / 4.0f, paintCircle);//上方气泡

            // Centred on the knob's x, around the bubble's mid-height.
            canvas.drawText((int) currentNumber + "", endX - ballHeight / 2 - 0.5f * textPaint.measureText((int) currentNumber + ""),
                    paddingLeft / 2 / 2.0f + 1.5f * textPaint.getFontMetrics().bottom, textPaint);

            float x1, y1, x2, y2, x3, y3;
            // Midpoint of the bubble's left and right edges, which works out to the knob's centre.
            x1 = (endX - ballHeight / 2 + paddingLeft / 2 - (endX - ballHeight / 2 - paddingLeft / 2)) / 2 + (endX - ballHeight / 2 - paddingLeft / 2);
            // The tip sits below the bubble by a 4.5th of the bubble's height, and the base lies
            // on the bubble's bottom edge. Example: the tip is at 60 + 13.33 = 73.33 and the base
            // is 26.67 wide.
            y1 = (float) (paddingLeft / 2 + paddingLeft / 2 / 4.5);
            float triangleWidth = (float) (paddingLeft / 4.5);
            x2 = x1 - triangleWidth / 2;
            y2 = paddingLeft / 2;
            x3 = x1 + triangleWidth / 2;
            y3 = y2;
            Path path = new Path();
            path.moveTo(x1, y1);// 此点为多边形的起点
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            path.close(); // 使这些点构成封闭的多边形

            // Uses the full-width gradient of the knob and bubble, so the triangle matches their
            // colour at its x.
            trianglePaint.setShader(lgCircle);
            canvas.drawPath(path, trianglePaint);

            LogUtil.e("CC", "triangleWidth=" + triangleWidth);
            LogUtil.e("CC", "x1=" + x1 + " y1=" + y1);
            LogUtil.e("CC", "x2=" + x2 + " y2=" + y2);
            LogUtil.e("CC", "x3=" + x3 + " y3=" + y3);

            // Called on every draw, including draws after moves that change nothing.
            if (callback != null) {
                callback.onEndXData(currentNumber);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        currentTouchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no range to choose from, dragging is disabled. A nonzero range sets
                // isDown until the touch is released.
                if (minNumber != maxNumber) {
                    isDown = true;
                } else {
                    isDown = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A cancel also ends the drag, for example when the parent takes over after a vertical
            // move.
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                break;
        }
        // True keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Keeps the parent from intercepting from the first contact.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                int deltaX = 0;
                int deltaY = 0;

                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);

                // Mostly horizontal steps keep the parent out. Mostly vertical steps let it
                // intercept, for example to scroll.
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = x;
                lastY = y;

                // Since onDraw doesn't request another draw, this call is what repaints the knob
                // during a drag.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
