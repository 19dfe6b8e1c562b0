/*
 * Reports a scroll as handled only when its vertical distance is at least its horizontal one; e.g.
 * distanceX 3, distanceY 5 returns true, and a tie also counts.
 */
package com.syrifen.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final PagerScrollView pagerView;

	PagerScrollGestureListener(PagerScrollView psv) {
		super();
		pagerView = psv;
	}

	// 使手势监听有局限性。滑动主要是竖向时，才有滑动效果
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return (Math.abs(distanceY) >= Math.abs(distanceX));
	}
}
