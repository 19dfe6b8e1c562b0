/*
 * Draws one outlined circle per item of the attached ViewFlow, plus a filled circle whose position
 * follows the flow's horizontal scroll. The flow calls setViewFlow, then onSwitched and
 * onScrolled; each stores a scroll offset and the flow's width, and onDraw turns their ratio into
 * travel along the row. When fadeOutTime is above 0, each scroll shows the row and either resets
 * the running FadeOutTask or starts a new one. animationListener sets the view GONE when an
 * animation it listens to ends.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.ixravel.syrifen.view.FlowIndicator;

/**
 * A row of circles under a ViewFlow, one per view, with the shown view's circle filled and
 * sliding along while the flow scrolls. When fadeOutTime is above 0 the row fades out that many
 * milliseconds after the last scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int currentScroll;
	private int flowWidth;
	int fadeOutTime;
	private FadeOutTask fadeOutTask;
	Animation animation;
	final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation a) {
		}

		@Override
		public void onAnimationRepeat(Animation a) {
		}

		@Override
		public void onAnimationEnd(Animation a) {
			setVisibility(View.GONE);
		}
	};

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setColor(Color.WHITE);
		activePaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// May be 0 if the flow is not laid out yet; onDraw then leaves the filled circle on the
		// first one.
		flowWidth = view.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		if (viewFlow != null) {
			flowWidth = viewFlow.getWidth();
			// Each page is one flow width wide, so page 2 in a 300 px flow sits at scroll 600.
			currentScroll = position * flowWidth;
		}
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		setVisibility(View.VISIBLE);
		restartFadeOut();
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	private void restartFadeOut() {
		// A fadeOutTime of 0 or less leaves the row shown after scrolling.
		if (fadeOutTime <= 0) {
			return;
		}
		if (fadeOutTask != null && fadeOutTask.running) {
			fadeOutTask.reset();
		} else {
			fadeOutTask = new FadeOutTask(this);
			fadeOutTask.execute();
		}
	}

	private int count() {
		return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		// count circles of diameter 2r plus count - 1 gaps of 2r: 3 items with r = 4 give 24 + 16
		// = 40 px before padding.
		int width = (int) (count * radius * 2 + (count - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		float spacing = radius * 4;
		// Centres the row: the first centre sits half the span between the outer centres left of
		// the middle.
		float left = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, inactivePaint);
		}
		// One flow width of scroll moves the filled circle one spacing, so scroll 450 in a 300 px
		// flow with spacing 16 gives an offset of 24.
		float offset = flowWidth == 0 ? 0 : currentScroll * spacing / flowWidth;
		canvas.drawCircle(left + offset, cy, radius, activePaint);
	}
}
