/*
 * Draws a progress ring: a light gray circle with an orange arc sweeping clockwise from the top,
 * and the value with a percent sign in the middle. setProgress stores the value, redraws and calls
 * the listener, while reset only zeroes and redraws. onDraw sizes stroke, radius and text from the
 * smaller padded side.
 */
package com.js.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100, with the percentage in
 * the middle. The listener hears every change, and hears onProgressComplete when 100 is reached.
 */
public class MyCircleProgress extends View {

	public interface OnProgressListener {
		void onProgressChanged(int progress);

		void onProgressComplete(int progress);
	}

	private static final int MAX = 100;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int progress;
	private OnProgressListener progressListener;

	public MyCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(0xFFFF6600);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgressListener(OnProgressListener listener) {
		progressListener = listener;
	}

	public int getProgress() {
		return progress;
	}

	/** Sets the progress, redraws and tells the listener. */
	public void setProgress(int value) {
		progress = value;
		invalidate();
		if (progressListener != null) {
			// Values are not clamped, so each call at 100 or above fires onProgressComplete again,
			// and anything lower, negatives included, goes to onProgressChanged.
			if (progress >= MAX) {
				progressListener.onProgressComplete(progress);
			} else {
				progressListener.onProgressChanged(progress);
			}
		}
	}

	/** Empties the ring without telling the listener. */
	public void reset() {
		progress = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		// The stroke is a tenth of the side: a 200 px side gives a 20 px stroke.
		float stroke = size / 10f;
		ringPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Half the stroke comes off the radius so the stroke's outer edge meets the side: (200 -
		// 20) / 2 = 90.
		float radius = (size - stroke) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		// The arc starts at -90 degrees, the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
		textPaint.setTextSize(size / 5f);
		// Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
