/*
 * Draws a circular quota gauge: a thin 270-degree outer arc, a half-transparent 260-degree track
 * inside it, and a gradient arc over that track whose length is inputSweepAngle. On top of these
 * it draws two centred lines of text and 31 tick marks along the outer arc. onMeasure derives the
 * centre, radii, arc bounds and gradient from the measured size, and onDraw reads them, so drawing
 * depends on a measure pass having run first. The sweep-angle and limit setters call invalidate to
 * redraw, while the describe setter only stores its text.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.DisplayUtil;

import java.text.DecimalFormat;

public class HomeCircleView extends View {
    private int startColor;//大圆的渐变的起始颜色
    private int endColor;//大圆的渐变的终止颜色
    private RectF rectF;//最外圈的小圆
    private RectF rectF2;//中间的大圆
    private Paint paintThinCircle;
    private Paint paintFatCircleIn;
    private Paint paintFatCircleOut;
    private TextPaint textPaint;
    private Paint paintPoints;
    private int width;
    private int height;
    private float x;
    private float y;
    private int rThin;
    private int rFat;
    private int colorFatOut;
    private int colorFatIn;
    private int color_thin;
    private float inputSweepAngle;
    private Shader shader;
    /**
     * Gradient colours, spread evenly around the centre because the positions passed to
     * SweepGradient are null; the first and last entries are equal, so the colour meets itself
     * where the sweep wraps round.
     */
    private int[] colors = {-12259401, -11272786, -11272786, -15547692, -16271144, -15876649, -13837627, -13179969, -12259401
    };
    private Context mContext;
    /**
     * Shown, rounded to a whole number, as the large centre text only while availableLimitDescribe
     * is non-empty.
     */
    private float availableLimit=0.00f;
    public float getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(float availableLimit) {
        this.availableLimit = availableLimit;
        invalidate();
    }

    /**
     * While this is empty, onDraw shows the text_max_quota string and the fixed "8000" instead of
     * this text and availableLimit.
     */
    private String availableLimitDescribe="";

    public String getAvailableLimitDescribe() {
        return availableLimitDescribe;
    }

    /**
     * No redraw is requested here, so calling this before setAvailableLimit lets that call's
     * invalidate show both new values together.
     */
    public void setAvailableLimitDescribe(String availableLimitDescribe) {
        this.availableLimitDescribe = availableLimitDescribe;
    }

    public HomeCircleView(Context context) {
        this(context, null);
    }

    public HomeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getInputSweepAngle() {
        return inputSweepAngle;
    }

    /**
     * onDraw clamps a copy of this value to the 260-degree track: 300 draws 260, and 0 or less
     * draws 0.01, so the round-capped arc still shows as a dot.
     */
    public void setInputSweepAngle(float inputSweepAngle) {
        this.inputSweepAngle = inputSweepAngle;
        invalidate();
    }

    /**
     * Every paint is built once here and reused on each draw; both fat paints use a 45px stroke,
     * so the coloured arc covers exactly the band of the track beneath it.
     */
    public HomeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        startColor = mContext.getResources().getColor(R.color.blue);//大圆的渐变的起始颜色
        endColor = mContext.getResources().getColor(R.color.green_yellow);//大圆的渐变的终止颜色

        paintThinCircle = new Paint();
        paintThinCircle.setAntiAlias(true);
        paintThinCircle.setColor(mContext.getResources().getColor(R.color.colorTheme_old));
        paintThinCircle.setStyle(Paint.Style.STROKE);
        paintThinCircle.setStrokeCap(Paint.Cap.ROUND);
        paintThinCircle.setStrokeWidth(8);

        paintFatCircleIn = new Paint();
        paintFatCircleIn.setAntiAlias(true);
        paintFatCircleIn.setColor(mContext.getResources().getColor(R.color.green_dark));
        paintFatCircleIn.setStyle(Paint.Style.STROKE);
        paintFatCircleIn.setStrokeCap(Paint.Cap.ROUND);
        // Alpha 125 out of 255 leaves the track about half transparent.
        paintFatCircleIn.setAlpha(125);
        paintFatCircleIn.setStrokeWidth(45);

        paintFatCircleOut = new Paint();
        paintFatCircleOut.setAntiAlias(true);
        paintFatCircleOut.setStyle(Paint.Style.STROKE);
        paintFatCircleOut.setStrokeCap(Paint.Cap.ROUND);
        paintFatCircleOut.setStrokeWidth(45);

        paintPoints = new Paint();
        paintPoints.setAntiAlias(true);
        paintPoints.setColor(mContext.getResources().getColor(R.color.green_dark));
        paintPoints.setStyle(Paint.Style.STROKE);
        paintPoints.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Integer division happens before the float conversion, so a width of 301 gives x = 150.0.
        x = width / 2;
        y = height / 2;

        //外圈小圆的半径
        rThin = width / 2;
        //中间大圆的半径
        rFat = width / 2 - 50;

        // Inset by 5px on each side so the 8px outer stroke, centred on the bounds, stays inside
        // the view; both rectangles use width and height separately, so the arcs are circles only
        // when the view is square.
        rectF = new RectF(5, 5, width - 5, height - 5);//位于外圈
        rectF2 = new RectF(70, 70, width - 70, height - 70);
        // Built from the measured centre, so it is rebuilt whenever the size is measured again.
        shader = new SweepGradient(x, y, colors, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintFatCircleOut.setShader(shader);

        // Clamps a local copy, leaving the stored angle unchanged for getInputSweepAngle.
        float is = inputSweepAngle;
        //画外圈细圆弧
        canvas.drawArc(rectF, 135, 270, false, paintThinCircle);
        //画同心圆
        canvas.drawArc(rectF2, 140, 260, false, this.paintFatCircleIn);

        if (is <= 0.00f) {
            is = 0.01f;
        }

        if (is >= 260.00f) {
            is = 260.00f;
        }

        // Starts at 140 degrees, like the track, so a sweep of 260 fills the track from 140 to 400
        // degrees; the outer arc runs from 135 to 405, 5 degrees beyond each end.
        canvas.drawArc(rectF2, 140, is, false, this.paintFatCircleOut);
        //画文字
        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 16));
        textPaint.setColor(mContext.getResources().getColor(R.color.green_white));

        // The label's baseline sits a quarter of the half-height above the centre: a height of 400
        // gives y = 200 and a baseline near 150, plus 1.5 times the font's bottom metric.
        if (TextUtils.isEmpty(availableLimitDescribe)){
            canvas.drawText(getResources().getString(R.string.text_max_quota),
                    x - 0.5F * textPaint.measureText(getResources().getString(R.string.text_max_quota)),
                    y - (y / 4) + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }else {
            canvas.drawText(availableLimitDescribe,
                    x - 0.5F * textPaint.measureText(availableLimitDescribe),
                    y - (y / 4) + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }

        // The second line uses 48sp against the label's 16sp, and its baseline sits 1.5 times the
        // font's bottom metric below the centre.
        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 48));
        textPaint.setColor(mContext.getResources().getColor(R.color.green_white));


        if (TextUtils.isEmpty(availableLimitDescribe)){
            canvas.drawText("8000",
                    x - 0.5F * textPaint.measureText("8000"),
                    y + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }else {
            // Pattern "0" drops the decimals with half-even rounding, so 1234.56 is shown as
            // "1235".
            DecimalFormat df = new DecimalFormat("0");
            String limitText=df.format(availableLimit);

            canvas.drawText(limitText,
                    x - 0.5F * textPaint.measureText(limitText),
                    y + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }

        // Each tick is drawn straight up from the centre; turning the canvas back 135 degrees
        // moves the first tick to 135 degrees, the start of the outer arc.
        canvas.rotate(-135, x, y);//起始角度是135
        //画点儿
        for (int i = 0; i < (30 + 1); ++i) {
            // Every sixth tick (i = 0, 6, ..., 30, six in all) runs 13px inward instead of 5px,
            // each starting 20px inside the outer radius.
            if (i % 6 == 0) {
                paintPoints.setStrokeWidth(5);
                canvas.drawLine(x, y - rThin + 20, x, y - rThin + 33, paintPoints);
            } else {
                paintPoints.setStrokeWidth(5);
                canvas.drawLine(x, y - rThin + 20, x, y - rThin + 25, paintPoints);
            }
            // 30 steps of 9 degrees cover 270 degrees, so the last tick lands on the outer arc's
            // end at 405 degrees.
            canvas.rotate(9, x, y);
        }
    }

}
