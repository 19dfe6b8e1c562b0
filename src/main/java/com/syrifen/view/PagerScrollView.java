package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that takes a drag from its children only when the drag is mostly vertical, so a
 * pager inside it still gets sideways swipes.
 */
public class PagerScrollView extends ScrollView {

	private final GestureDetector gestureDetector;

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new PagerScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both must see every event: the detector to follow the gesture, ScrollView to track the drag.
		boolean scrollViewWants = super.onInterceptTouchEvent(ev);
		boolean vertical = gestureDetector.onTouchEvent(ev);
		return scrollViewWants && vertical;
	}
}
