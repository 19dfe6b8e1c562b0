package com.syrifen.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for a list header that turns to the next page (wrapping to the first) every
 * interval milliseconds once auto scroll is started; a touch holds it until released.
 */
public class HeaderViewPager extends ViewPager {

	private long interval = 3000;
	private boolean autoScroll;
	private boolean touching;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (autoScroll && !touching && adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			if (autoScroll) {
				postDelayed(this, interval);
			}
		}
	};

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts turning pages after delay ms; calling it again restarts the wait. */
	public void startAutoScroll(int delay) {
		autoScroll = true;
		removeCallbacks(nextPage);
		postDelayed(nextPage, delay);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		// Keeps the list that holds this header from taking the horizontal drag.
		getParent().requestDisallowInterceptTouchEvent(touching);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			removeCallbacks(nextPage);
			postDelayed(nextPage, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
