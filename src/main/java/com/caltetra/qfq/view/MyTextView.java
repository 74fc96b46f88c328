/*
 * TextView subclass that paints a filled circle in bgColor, centred in the view with a radius of
 * half the height, and draws its own text string centred on it in textPaintColor at 25px. The
 * colours and text come from the MyTextView styleable attributes at indices 0 to 2, falling back
 * to green_light, white and an empty string. Each setter stores its value and invalidates.
 * super.onDraw runs first, so anything TextView draws itself lies under the circle.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltetra.qfq.R;

public class MyTextView extends TextView {//继承TextView 添加背景色、文字颜色和文字三个自定义属性
    private int bgColor;
    private int textPaintColor;
    private String text;
    Paint paint = null;
    TextPaint textPaint = null;

    @Override
    public String getText() {
        // Returns this class's own string, not the text held by TextView.
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }




    public int getTextPaintColor() {
        return textPaintColor;
    }

    public void setTextPaintColor(int textPaintColor) {
        this.textPaintColor = textPaintColor;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices 0, 1 and 2 below rely on the order of the attributes declared in the MyTextView
        // styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView,
                defStyle, 0);

        bgColor = typedArray.getColor(0, context.getResources().getColor(R.color.green_light));

        textPaintColor = typedArray.getColor(1, context.getResources().getColor(R.color.white));

        // Empty when the attribute is absent, so onDraw has non-null text before the first draw.
        text = typedArray.getString(2);
        if (text == null) {
            text = "";
        }

        //使用后recycle
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Both paints are rebuilt on every draw from the current colour fields, so setter changes
        // take effect on the next draw.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textPaintColor);
        textPaint.setTextSize(25);

        // The radius uses integer division of the height; when the view is narrower than it is
        // tall, the circle is clipped at the sides.
        canvas.drawCircle(getWidth()/ 2.0f, getHeight()/ 2.0f, getHeight()/ 2, paint);
        // Centred horizontally by half the measured text width, with the baseline 1.5 times the
        // font's bottom metric below the centre.
        canvas.drawText(text,getWidth()/ 2 - 0.5F * textPaint.measureText(text),getHeight()/ 2.0f+1.5F * textPaint.getFontMetrics().bottom,textPaint);
    }
}
