/*
 * Draws only the two centred text lines of the quota display, with no arcs or ticks. While
 * availableLimitDescribe is empty it shows the text_max_quota string and the fixed "3000";
 * otherwise it shows that text and availableLimit rounded to a whole number. onMeasure stores the
 * centre, which onDraw reads when placing both lines, so a measure pass must come first.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.DisplayUtil;

import java.text.DecimalFormat;

public class HomeCircleViewNew extends View {
    private TextPaint textPaint;
    private int width;
    private int height;
    private float x;
    private float y;
    private float inputSweepAngle;
    private Context mContext;
    /**
     * Drawn only while availableLimitDescribe is non-empty.
     */
    private float availableLimit=0.00f;
    public float getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(float availableLimit) {
        this.availableLimit = availableLimit;
        invalidate();
    }

    private String availableLimitDescribe="";

    public String getAvailableLimitDescribe() {
        return availableLimitDescribe;
    }

    /**
     * Stores the text without invalidating, so it appears on the next redraw, for example the one
     * that setAvailableLimit requests.
     */
    public void setAvailableLimitDescribe(String availableLimitDescribe) {
        this.availableLimitDescribe = availableLimitDescribe;
    }

    public HomeCircleViewNew(Context context) {
        this(context, null);
    }

    public HomeCircleViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getInputSweepAngle() {
        return inputSweepAngle;
    }

    public void setInputSweepAngle(float inputSweepAngle) {
        this.inputSweepAngle = inputSweepAngle;
        invalidate();
    }

    public HomeCircleViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Integer division before conversion, so odd sizes round the centre down by half a pixel.
        x = width / 2;
        y = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float is = inputSweepAngle;
        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 16));
        textPaint.setColor(mContext.getResources().getColor(R.color.green_white));

        // Label baseline is the centre minus a quarter of the half-height, plus 1.5 times the
        // font's bottom metric.
        if (TextUtils.isEmpty(availableLimitDescribe)){
            canvas.drawText(getResources().getString(R.string.text_max_quota),
                    x - 0.5F * textPaint.measureText(getResources().getString(R.string.text_max_quota)),
                    y - (y / 4) + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }else {
            canvas.drawText(availableLimitDescribe,
                    x - 0.5F * textPaint.measureText(availableLimitDescribe),
                    y - (y / 4) + 1.5F * textPaint.getFontMetrics().bottom, textPaint);
        }

        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 48));
        textPaint.setColor(mContext.getResources().getColor(R.color.green_white));


        // The number's baseline sits 3 times the font's bottom metric below the centre, twice the
        // offset used in HomeCircleView.
        if (TextUtils.isEmpty(availableLimitDescribe)){
            canvas.drawText("3000",
                    x - 0.5F * textPaint.measureText("3000"),
                    y + 3.00F * textPaint.getFontMetrics().bottom, textPaint);
        }else {
            // Pattern "0" shows no decimals, so 2999.5 rounds half-even to "3000".
            DecimalFormat df = new DecimalFormat("0");
            String limitText=df.format(availableLimit);

            canvas.drawText(limitText,
                    x - 0.5F * textPaint.measureText(limitText),
                    y + 3.00F * textPaint.getFontMetrics().bottom, textPaint);
        }
        canvas.rotate(-135, x, y);//起始角度是135

    }

}
