/*
 * Draws a horizontal progress bar as up to three rounded rectangles, all starting at the left
 * padding: the full-width track, then the secondary width, then the primary width on top.
 * drawPrimaryProgress and drawSecondaryProgress turn the values into pixel widths, store them and
 * invalidate; onDraw only reads those stored widths. setProgress and onSizeChanged post a
 * ProgressUpdateRunnable, so that work runs later from the UI thread's message queue.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar of 0..max drawn as rounded rectangles: the track, then the secondary
 * and the primary progress on top of it.
 */
public abstract class BaseRoundCornerProgressBar extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	float max = 100;
	float progress;
	float secondaryProgress;
	/** Widths in pixels that onDraw paints, worked out by drawPrimaryProgress/drawSecondaryProgress. */
	private float primaryWidth;
	private float secondaryWidth;

	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setColor(Color.parseColor("#E5E5E5"));
		secondaryPaint.setColor(Color.parseColor("#F8BBD0"));
		progressPaint.setColor(Color.parseColor("#E92D6F"));
	}

	/** Values outside 0..max are clamped; NaN counts as 0. */
	public void setProgress(float progress) {
		// NaN fails every comparison, so it needs its own check before the range tests.
		if (Float.isNaN(progress) || progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		post(new ProgressUpdateRunnable(this));
	}

	final void drawPrimaryProgress() {
		// Scales progress into pixels: a 200 px bar with progress 30 and max 100 gives 60 px.
		// Before layout getWidth is 0, so the width is 0 too.
		primaryWidth = barWidth() * progress / max;
		invalidate();
	}

	final void drawSecondaryProgress() {
		secondaryWidth = barWidth() * secondaryProgress / max;
		invalidate();
	}

	private float barWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new ProgressUpdateRunnable(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		// Half the bar's height, so each end of every rectangle is a full semicircle.
		float radius = (bottom - top) / 2;
		rect.set(left, top, left + barWidth(), bottom);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		// A zero width is skipped rather than drawn as a sliver with rounded ends.
		if (secondaryWidth > 0) {
			rect.set(left, top, left + secondaryWidth, bottom);
			canvas.drawRoundRect(rect, radius, radius, secondaryPaint);
		}
		if (primaryWidth > 0) {
			rect.set(left, top, left + primaryWidth, bottom);
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 8 dp in pixels; resolveSize keeps this height plus padding unless the parent's spec caps
		// or fixes it.
		int defaultHeight = (int) (8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}
}
