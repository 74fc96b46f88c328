/*
 * Draws a marker of two concentric circles at the top of the view, sized from its width, with an
 * optional vertical line down the horizontal center. Each setter stores a color, inner color, line
 * width or line visibility and calls invalidate so onDraw repaints with it, and measurement is
 * left to View's default.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChainfigureView extends View {
	private int color = 0XFFC4994B;
	private int color_small = 0XFF01B3DE;
	/**
	 * Starts at 0, and a Paint stroke width of 0 draws a one-pixel hairline, so the line still
	 * shows until showLine is false.
	 */
	private int line_size;
	private boolean showLine = true;

	private Paint paintCircle, paintCircle_small, paintLine;

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
		invalidate();
	}

	public int getColor_small() {
		return color_small;
	}

	public void setColor_small(int color_small) {
		this.color_small = color_small;
		invalidate();
	}

	public int getLine_size() {
		return line_size;
	}

	public void setLine_size(int line_size) {
		this.line_size = line_size;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public ChainfigureView(Context context) {
		this(context, null);
	}

	public ChainfigureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChainfigureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle_small = new Paint();
		paintCircle_small.setAntiAlias(true);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is halved with integer division before widening to float, so width 41 gives
		// center 20.0. The outer circle then sits at (20, 20) with radius 20, and the inner one
		// has radius 10.
		float center = getWidth() / 2;
		paintCircle.setColor(color);
		paintCircle_small.setColor(color_small);
		paintLine.setStrokeWidth(line_size);
		paintLine.setColor(color);
		if (showLine) {
			// The line runs from top to bottom and is drawn before the circles, so they paint over
			// it.
			canvas.drawLine(center, 0, center, getHeight(), paintLine);
		}
		canvas.drawCircle(center, center, center, paintCircle);
		canvas.drawCircle(center, center, center / 2, paintCircle_small);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
