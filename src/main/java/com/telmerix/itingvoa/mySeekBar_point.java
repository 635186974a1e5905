/*
 * Draws a progress bar of fixed size: a dark track across the whole width and a coloured fill from
 * the left edge to the fraction given to setCurX. The size comes from setChiCun, and isKuan
 * switches to a grey track with a yellow fill that covers only the middle half of the height.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A bar that shows the played part of the lesson; the wide style is the one that can be tapped.
 */
public class mySeekBar_point extends View {

	bobo16Activity mbobo = null;
	int mWidth = 100, mHeight = 6;
	float mCurX = 0;
	boolean isVisible = true, isKuan = false;
	private final Paint mPaint = new Paint();

	public mySeekBar_point(Context context, bobo16Activity inbobo) {
		super(context);
		mbobo = inbobo;
	}

	public void setChiCun(int w, int h) {
		mWidth = w;
		mHeight = h;
		requestLayout();
	}

	public void setVisible(boolean b) {
		isVisible = b;
		setVisibility(b ? VISIBLE : INVISIBLE);
	}

	public void setCurX(float fraction) {
		// Clamps to 0..1 so the fill never runs past the track; for example 1.3 draws the full
		// width and -0.2 draws nothing.
		mCurX = Math.max(0, Math.min(1, fraction));
		invalidate();
	}

	public void setIsKuan(boolean b) {
		isKuan = b;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(isKuan ? Color.rgb(60, 60, 60) : Color.BLACK);
		canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
		mPaint.setColor(isKuan ? Color.rgb(255, 200, 0) : Color.rgb(255, 60, 60));
		// With isKuan and a height of 6, integer division makes the fill run from y 1 (6 / 4) to y
		// 4 (18 / 4).
		canvas.drawRect(0, isKuan ? mHeight / 4 : 0, mWidth * mCurX, isKuan ? mHeight * 3 / 4 : mHeight, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports exactly mWidth by mHeight, whatever the parent offers; setChiCun calls
		// requestLayout so that a new size is measured again.
		setMeasuredDimension(mWidth, mHeight);
	}
}
