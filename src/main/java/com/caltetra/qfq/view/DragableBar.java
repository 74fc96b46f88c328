/*
 * Draws a horizontal slider: a gray track, a gradient progress segment, a round thumb, and
 * optional rounded labels with pointer triangles above and below the thumb. Touch handlers only
 * record currentTouchX and isDown, and onDraw does the real work. It places the thumb from the
 * touch or from an input number, snaps the touch to one of the evenly spaced steps between
 * minNumber and maxNumber, and reports the value through the callback. dispatchTouchEvent decides
 * whether a scrolling parent may take over a drag. times, addNumber, minNumber and maxNumber
 * should be set before drawing so that the pixel steps and value steps line up.
 */
package com.caltetra.qfq.view;

import android.animation.ValueAnimator;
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

public class DragableBar extends View {

    private Context mContext;
    private RectF fgBarRect = new RectF();
    private RectF bgBarRect = new RectF();
    private RectF circleRect = new RectF();
    private RectF topTextRect = new RectF();
    private RectF bottomTextRect = new RectF();


    /**
     * Thumb radius in px, 20 px if the attribute is absent; the thumb spans 2*circleRadius and its
     * right edge sits at endX.
     */
    private float circleRadius;

    /**
     * Half of this width also becomes viewMargin, the inset of the track at each end, so a label
     * centred on the thumb stays inside the view.
     */
    private float textViewWidth;
    private float textViewHeight;

    private float barWidth;
    private float barHeight;
    private float textViewRadius;
    private float viewWidth;
    private float viewHeight;

    private int startColor;
    private int endColor;
    private int barBackgroundColor;

    private float marginBottomOfTopTextView;
    private float marginTopOfBottomTextView;

    private Paint circlePaint;
    private Paint topTextViewPaint;
    private Paint bottomTextViewPaint;
    private TextPaint textPaint;
    private Paint paintLine;//进度的 paint
    private Paint paintLineBg;//进度背景的 paint
    private Paint topTrianglePaint;
    private Paint bottomTrianglePaint;

    /**
     * True from a DOWN until UP or CANCEL, and only when minNumber differs from maxNumber; while
     * true, onDraw moves the thumb to the finger.
     */
    private boolean isDown = false;
    /**
     * Value shown in the bottom label, truncated to int, and passed to the callback; a drag
     * overwrites it on each frame.
     */
    private float currentNumber = 1;
    private float topNumber = 1;

    private float currentAngleLength = 0;
    /**
     * Only read while isInputData is true.
     */
    private float inputEndNumber;
    private float minNumber, maxNumber;
    /**
     * endX is the thumb's right edge in px. Inside onDraw, local ints with the same names shadow
     * these fields and hold the track bounds, so the field is written as this.endX there.
     */
    private float startX, endX;
    private boolean isInputData = false;

    private float viewMargin;
    /**
     * Last x from onTouchEvent, in view coordinates; onDraw clamps it to the track.
     */
    private float currentTouchX;

    private boolean isShowTop = true;
    private boolean isShowBottom = true;

    /**
     * addNumber is the value step between adjacent positions and times is the number of pixel
     * intervals. Snapping lines up only when (maxNumber - minNumber) / addNumber equals times.
     */
    private int addNumber;
    private int times;
    private ChangeDataBarCallBack callback;
    private ValueAnimator valueAnimator;

    public DragableBar(Context context) {
        this(context, null);
    }

    /**
     * onDraw replaces this value during a drag or when the touch passes the right end.
     */
    public void setCurrentNumber(float currentNumber) {
        this.currentNumber = currentNumber;
        invalidate();
    }

    /**
     * When the top label is shown, onDraw replaces topNumber with the callback's result.
     */
    public void setTopNumber(float topNumber){
        this.topNumber = topNumber;
        invalidate();
    }

    /**
     * No redraw is requested here, so the change appears on the next draw.
     */
    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public void setShowBottom(boolean showBottom) {
        isShowBottom = showBottom;
    }

    /**
     * With isInputData true, the next draw places the thumb from inputEndNumber instead of the
     * touch position.
     */
    public void setInputEndNumber(float inputEndNumber, boolean isInputData) {
        this.inputEndNumber = inputEndNumber;
        this.isInputData = isInputData;
        invalidate();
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
     * Registers the callback that computes the top label and receives the value after each frame.
     */
    public void ChooseMoneyView(ChangeDataBarCallBack callback) {
        this.callback = callback;
        invalidate();
    }

    /**
     * onDraw clamps 0 up to the track start, but it recomputes the thumb position from
     * currentTouchX only while a press is active.
     */
    public void reset() {
        currentTouchX = 0;
        invalidate();
    }

    public DragableBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LogUtil.i("HomeCircleView", "viewWidth: " + viewWidth + " - viewHeight: " + viewHeight);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragableBar);

        circleRadius = array.getDimensionPixelSize(R.styleable.DragableBar_circleRadius, 20);

        textViewRadius = array.getDimensionPixelSize(R.styleable.DragableBar_textViewRadius, 0);
        barWidth = array.getDimensionPixelSize(R.styleable.DragableBar_barWidth, 0);
        barHeight = array.getDimensionPixelSize(R.styleable.DragableBar_barHeight, 0);


        textViewWidth = array.getDimensionPixelSize(R.styleable.DragableBar_textViewWidth, 0);
        textViewHeight = array.getDimensionPixelSize(R.styleable.DragableBar_textViewHeight, 0);


        marginBottomOfTopTextView = array.getDimensionPixelSize(R.styleable.DragableBar_marginBottomOfTopTextView, 0);
        marginTopOfBottomTextView = array.getDimensionPixelSize(R.styleable.DragableBar_marginTopOfBottomTextView, 0);

        startColor = array.getColor(R.styleable.DragableBar_startColor, 0xfffdce95);
        endColor = array.getColor(R.styleable.DragableBar_endColor, 0xffd5ac60);

        barBackgroundColor = array.getColor(R.styleable.DragableBar_barBackgroundColor, 0xffcdcdcd);

        // Recycled only after every attribute has been read, since the array can't be read
        // afterwards.
        array.recycle();
        LogUtil.i("HomeCircleView", "circleRadius: " + circleRadius);
        LogUtil.i("HomeCircleView", "viewWidth: " + getWidth() + " - viewHeight: " + getHeight());
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        topTextViewPaint = new Paint();
        topTextViewPaint.setAntiAlias(true);

        bottomTextViewPaint = new Paint();
        bottomTextViewPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Both labels share this 13sp white text paint.
        textPaint.setTextSize(DisplayUtil.sp2px(context, 13));
        textPaint.setColor(getResources().getColor(R.color.white));

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(barHeight);

        paintLineBg = new Paint();
        paintLineBg.setAntiAlias(true);
        paintLineBg.setColor(barBackgroundColor);
        paintLineBg.setStrokeWidth(barHeight);

        topTrianglePaint = new Paint();
        topTrianglePaint.setAntiAlias(true);
        topTrianglePaint.setStyle(Paint.Style.FILL);

        bottomTrianglePaint = new Paint();
        bottomTrianglePaint.setAntiAlias(true);
        bottomTrianglePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are re-read on every frame, and drawCircle, drawFgLine and drawGrayBgBar use them.
        viewWidth = getWidth();
        viewHeight = getHeight();
        LogUtil.i("HomeCircleView", "viewWidth: " + viewWidth + " - viewHeight: " + viewHeight);
        // Any exception is caught and printed, so a failure leaves the frame partly drawn instead
        // of crashing.
        try {
            // The progress gradient runs from 0 to width - 4*circleRadius and mirrors beyond that.
            // The thumb and label gradients span the full width, and circleGradient2 swaps the
            // colours for the bottom label and its triangle.
            LinearGradient lineGradient = new LinearGradient(0, getHeight() / 2,
                    getWidth() - (circleRadius * 2) * 2,
                    getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);
            LinearGradient circleGradient = new LinearGradient(0, getHeight() / 2,
                    getWidth(),
                    getHeight() / 2, startColor, endColor, Shader.TileMode.MIRROR);
            LinearGradient circleGradient2 = new LinearGradient(0, getHeight() / 2,
                    getWidth(),
                    getHeight() / 2, endColor, startColor, Shader.TileMode.MIRROR);
            paintLine.setShader(lineGradient);
            circlePaint.setShader(circleGradient);
            topTextViewPaint.setShader(circleGradient);
            bottomTextViewPaint.setShader(circleGradient2);
            topTrianglePaint.setShader(circleGradient);
            bottomTrianglePaint.setShader(circleGradient2);

            /** 格式化为5位小数, 不足5位小数时后面补0*/
            DecimalFormat decimalFormat = new DecimalFormat("0.00000", new DecimalFormatSymbols(Locale.US));
            List<Float> circleCenterXs = new ArrayList<>();
            List<Float> currents = new ArrayList<>();
            viewMargin = textViewWidth / 2;
            // Pixels per step, rounded to 5 decimals. For example, width 1000, textViewWidth 100
            // and times 9 give viewMargin 50 and (1000 - 100) / 9 = 100.0.
            float pxIntervalPer = Float.parseFloat(decimalFormat.format((getWidth() - viewMargin * 2) / (float) times));
            LogUtil.e("CC", "\n" + "min:" + minNumber + "\n" + "max:" + maxNumber + ""
                    + "\n" + "add:" + addNumber + "\n" + "times:" + times + "\n" + "pxper:" + pxIntervalPer + "");
            // Track bounds truncated to ints: 50 and 950 in the example above.
            int startX = (int) viewMargin;
            int endX = (int) (getWidth() - viewMargin);
            // Pixel position of each step: 50, 150, …, 950 in the example, which is 10 entries.
            for (float i = startX; i <= endX; i += pxIntervalPer) {
                circleCenterXs.add(i);
            }
            // Value of each step. With min 1000, max 10000 and add 1000 this also gives 10
            // entries, so index i pairs a position with a value.
            for (float i = minNumber; i <= maxNumber; i += addNumber) {
                currents.add(i);
            }
            // Maps the input value linearly onto the track, then adds circleRadius so the thumb's
            // centre, not its edge, lands on that point. Example: input 5500 gives 4500*900/9000 +
            // 50 = 500, so endX = 520 with r = 20. The result is clamped to the track, and equal
            // min and max pin the thumb to the right end.
            if (isInputData) {
                if (maxNumber == minNumber) {
                    this.endX = endX;
                } else {
                    this.endX = (float) ((inputEndNumber - minNumber) * (endX - startX) / (maxNumber - minNumber) + startX);
                }
                this.endX += circleRadius;
                if (this.endX >= endX) {
                    this.endX = endX;
                }
                if (this.endX <= startX) {
                    this.endX = startX;
                }
            }
            // The thumb's centre follows the finger, and input mode is cleared so later frames
            // keep the touch position. The value snaps down to the step on the left of the finger:
            // x = 520 lies between 450 and 550, so i = 4 and currentNumber = 5000. A step value of
            // 0 is shown as 1. The last value is chosen only past the last position.
            if (isDown && currentTouchX < endX && currentTouchX > startX) {//down
                this.endX = currentTouchX + circleRadius;
                isInputData = false;

                for (int i = 0; i < circleCenterXs.size(); i++) {
                    if (i == circleCenterXs.size() - 1) {
                        if (currentTouchX > circleCenterXs.get(circleCenterXs.size() - 1)) {
                            currentNumber = currents.get(circleCenterXs.size() - 1);

                        }
                        continue;
                    }
                    if (currentTouchX < circleCenterXs.get(i + 1) && currentTouchX > circleCenterXs.get(i)) {
                        currentNumber = currents.get(i);
                        if (currents.get(i) == 0)
                            currentNumber = 1;
                    }
                }
            }
            // Touches outside the track fail the strict test above and are handled here. Past the
            // right end, the value becomes maxNumber and, while pressed, the thumb is pinned at
            // the end.
            if (currentTouchX < startX) {
                currentTouchX = startX;
            }
            if (currentTouchX > endX) {
                currentTouchX = endX;
                currentNumber = maxNumber;
                if (isDown) {
                    this.endX = currentTouchX + circleRadius;
                    isInputData = false;
                }
            }

            // Drawing order matters: track, progress, thumb, then labels on top. drawCircle also
            // fills circleRect, which the label code below reads.
            drawGrayBgBar(canvas, startX, endX);
            drawFgLine(canvas, startX);
            drawCircle(canvas);
            float triangleHeight = DisplayUtil.dip2px(getContext(), 6);
            if (isShowBottom) {
                // The bottom box is centred on the thumb centre (endX - circleRadius) and sits
                // below the thumb by the margin plus room for the triangle.
                float bottomTextX1 = this.endX - circleRadius - textViewWidth / 2;
                float bottomTextY1 = circleRect.bottom + marginTopOfBottomTextView + triangleHeight;
                float bottomTextX2 = this.endX - circleRadius + textViewWidth / 2;
                float bottomTextY2 = circleRect.bottom + marginTopOfBottomTextView + triangleHeight + textViewHeight;
                bottomTextRect.left = bottomTextX1;
                bottomTextRect.top = bottomTextY1;
                bottomTextRect.right = bottomTextX2;
                bottomTextRect.bottom = bottomTextY2;
                canvas.drawRoundRect(bottomTextRect, textViewRadius, textViewRadius, bottomTextViewPaint);

                String bottomNumber = String.valueOf((int) currentNumber);
                // Approximate vertical centring: the box's mid-line shifted down by 1.5 times the
                // font's bottom metric.
                float y = bottomTextY2 - textViewHeight / 2 + textPaint.getFontMetrics().bottom * 1.5f;
                canvas.drawText(bottomNumber, this.endX - circleRadius - textPaint.measureText(bottomNumber) * 0.5f, y, textPaint);


                // Triangle apex points up at the thumb, and its base lies on the box's top edge.
                // Its width is textViewWidth / 4.5, about 22.2 px for a 100 px box.
                float x1 = (bottomTextX2 - bottomTextX1) / 2 + bottomTextX1;
                float y1 = bottomTextY1 - triangleHeight;
                float bottomTriangleWidth = ((float) (textViewWidth / 4.5));
                float x2 = x1 - bottomTriangleWidth / 2;
                float y2 = bottomTextY1;
                float x3 = x1 + bottomTriangleWidth / 2;
                float y3 = bottomTextY1;
                Path path = new Path();
                path.moveTo(x1, y1);

                path.lineTo(x2, y2);
                path.lineTo(x3, y3);
                path.close();
                canvas.drawPath(path, bottomTrianglePaint);
                LogUtil.e("CC", "bottomTriangleWidth=" + bottomTriangleWidth);
                LogUtil.e("CC", "bottomTextX1=" + x1 + " bottomTextY1=" + y1);
                LogUtil.e("CC", "bottomTextX2=" + x2 + " bottomTextY2=" + y2);
                LogUtil.e("CC", "bottomTextX3=" + x3 + " bottomTextY3=" + y3);
            }
            if (isShowTop) {
                float topTextX1 = this.endX - circleRadius - textViewWidth / 2;
                // Mirrors the bottom label: the box ends above the thumb by the margin plus the
                // triangle height.
                float topTextY1 = circleRect.top - marginBottomOfTopTextView - triangleHeight - textViewHeight;
                float topTextX2 = this.endX - circleRadius + textViewWidth / 2;
                float topTextY2 = circleRect.top - marginBottomOfTopTextView - triangleHeight;
                topTextRect.left = topTextX1;
                topTextRect.top = topTextY1;
                topTextRect.right = topTextX2;
                topTextRect.bottom = topTextY2;
                canvas.drawRoundRect(topTextRect, textViewRadius, textViewRadius, topTextViewPaint);

                float calculateY = 0;
                // Shows callback.calculate(currentNumber), or 0 with no callback. The result also
                // replaces topNumber, so a value from setTopNumber is overwritten whenever the top
                // label is drawn.
                if (callback != null) {
                    calculateY = callback.calculate(currentNumber);
                }

                topNumber=calculateY;
                String topNumberStr = String.valueOf((int) calculateY);
                float y2 = topTextY2 - textViewHeight / 2 + textPaint.getFontMetrics().bottom * 1.5f;
                canvas.drawText(topNumberStr, this.endX - circleRadius - textPaint.measureText(topNumberStr) * 0.5f, y2, textPaint);

                float topTrianglePointX = (topTextX2 - topTextX1) / 2 + topTextX1;
                // Apex below the box, pointing down at the thumb.
                float topTrianglePointY = topTextY2 + triangleHeight;
                float topTriangleWidth = ((float) (textViewWidth / 4.5));
                float triangleX2 = topTrianglePointX - topTriangleWidth / 2;
                float triangleY2 = topTextY2;
                float triangleX3 = topTrianglePointX + topTriangleWidth / 2;
                float triangleY3 = topTextY2;
                Path path = new Path();
                path.moveTo(topTrianglePointX, topTrianglePointY);

                path.lineTo(triangleX2, triangleY2);

                path.lineTo(triangleX3, triangleY3);
                path.close();
                canvas.drawPath(path, topTrianglePaint);
                LogUtil.e("CC", "topTriangleWidth=" + topTriangleWidth);
                LogUtil.e("CC", "x1=" + topTrianglePointX + " y1=" + topTrianglePointY);
                LogUtil.e("CC", "x2=" + triangleX2 + " y2=" + triangleY2);
                LogUtil.e("CC", "x3=" + triangleX3 + " y3=" + triangleY3);

            }
            if (callback != null) {
                // Sends 1 when endX minus the label width is no more than the width of the fixed
                // caption text, meaning the thumb is near the left end, and 0 otherwise. It then
                // reports the current value on every frame.
                if (textPaint != null && this.endX - textViewWidth <= textPaint.measureText("需求金额（元）")) {
                    callback.doSomeOperation(1);
                } else {
                    callback.doSomeOperation(0);
                }
                callback.onEndXData(currentNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制小圆球
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // The thumb's box spans endX - 2r to endX and is centred vertically; corner radii equal to
        // r make it a circle.
        circleRect.left = endX - circleRadius * 2;
        circleRect.top = (viewHeight - circleRadius * 2) / 2;
        circleRect.right = endX;
        circleRect.bottom = circleRect.top + circleRadius * 2;
        canvas.drawRoundRect(circleRect, circleRadius, circleRadius, circlePaint);
    }

    /**
     * 绘制前景进度条
     */
    private void drawFgLine(Canvas canvas, int left) {
        fgBarRect.left = left;
        fgBarRect.top = (viewHeight - barHeight) / 2;
        // The progress segment ends at the thumb's centre. The large corner radius is reduced to
        // half the bar height, which fully rounds both ends.
        fgBarRect.right = endX - circleRadius;
        fgBarRect.bottom = fgBarRect.top + barHeight;
        canvas.drawRoundRect(fgBarRect, 1000, 1000, paintLine);

    }

    /**
     * 绘制灰色背景
     */
    private void drawGrayBgBar(Canvas canvas, int left, int right) {
        // The full track from left to right, drawn under the progress segment.
        bgBarRect.left = left;
        bgBarRect.top = (viewHeight - barHeight) / 2;
        bgBarRect.right = right;
        bgBarRect.bottom = bgBarRect.top + barHeight;
        canvas.drawRoundRect(bgBarRect, 1000, 1000, paintLineBg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records x on every event. Only DOWN requests a redraw here; MOVE redraws come from
        // dispatchTouchEvent. Returning true keeps the rest of the gesture coming to this view.
        currentTouchX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (minNumber != maxNumber) {
                isDown = true;
            } else {
                isDown = false;
            }

            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDown = false;
        }
        return true;
    }

    /**
     * The last raw position seen on a DOWN or MOVE, so the first MOVE of a gesture compares
     * against that gesture's own start point.
     */
    int lastX = -1;
    int lastY = -1;
    /**
     * When false, dispatchTouchEvent consumes every event without passing it on, so onTouchEvent
     * never runs and the bar ignores touches.
     */
    private boolean dragableEnable = true;

    public void setDragableEnable(boolean dragableEnable) {
        this.dragableEnable = dragableEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragableEnable) {
            int action;
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();// 触摸点在屏幕中的位置

            switch (action = ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from intercepting at the start of a press.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares this MOVE with the previous event: if horizontal movement is at
                    // least as large as vertical, the drag stays here. Example: dx 3 and dy 8 let
                    // the parent intercept and scroll.
                    if (Math.abs(x - lastX) + 0 >= Math.abs(y - lastY) + 0) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // 交给父类处理.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = x;
                    lastY = y;
                    // Redraws so onDraw picks up the currentTouchX stored by onTouchEvent.
                    invalidate();
                    break;
                default:
                    break;
            }

            // The superclass routes the event on to onTouchEvent.
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }



    }
}
