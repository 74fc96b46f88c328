package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条（版本更新对话框）：圆角底条上画出 currentCount / maxCount 的渐变进度。
 */
public class SpringProgressView extends View {
    private static final int BG_COLOR = 0xFFDEE7EB;
    private static final int START_COLOR = 0xFF029ADE;
    private static final int END_COLOR = 0xFF3CC5AD;

    private float maxCount = 100;// 最大值
    private float currentCount;// 当前值
    private Paint paint;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 高度未指定时默认 6dp
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = defaultHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(defaultHeight, heightSize);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float round = height / 2f;
        paint.setShader(null);
        paint.setColor(BG_COLOR);
        canvas.drawRoundRect(new RectF(0, 0, width, height), round, round, paint);

        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        float section = currentCount / maxCount;
        RectF rectProgress = new RectF(0, 0, width * section, height);
        paint.setShader(new LinearGradient(0, 0, width * section, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rectProgress, round, round, paint);
    }
}
