/*
 * Horizontal pager that lays its children side by side and pages between them. onMeasure gives
 * every child this view's own specs and keeps the scroll on currentPage. A drag scrolls by the
 * finger's movement within canScrollBy's bounds. On release, a fling faster than 600 px/s moves
 * one page; otherwise the view snaps to the nearest page. scrollToPage starts a Scroller animation
 * that computeScroll advances frame by frame, and it reports the page to pageListener.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixravel.syrifen.view.OnViewChangeListener;

public class MyScrollLayout extends ViewGroup {

	private Scroller scroller;
	private int initialPage = 0; // 滚到第一屏显示的
	private int currentPage; // 当前屏
	private OnViewChangeListener pageListener;
	private VelocityTracker velocityTracker; // 监听控制滚动

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private float lastX;

	private void init(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	/**
	 * 判断是否可以滑动
	 */
	private boolean canScrollBy(int deltaX) {
		// Blocks moving left of scrollX 0 and right of the last page's start; with 3 pages 1000 px
		// wide, scrollX stays within 0..2000.
		return (getScrollX() > 0 || deltaX >= 0)
				&& (getScrollX() < (getChildCount() - 1) * getWidth() || deltaX <= 0);
	}

	/**
	 * 滚到最近的一屏，用于手指离开页面时
	 */
	public void snapToNearestPage() {
		// Adding half a width rounds to the nearest page: width 1000 and scrollX 1600 give (1600 +
		// 500) / 1000 = 2.
		int whichPage = (getScrollX() + getWidth() / 2) / getWidth(); // 当前第几屏
		scrollToPage(whichPage);// 定位到当前第几屏
	}

	public void scrollToPage(int whichPage) {
		// Out-of-range requests are clamped to the first or last child.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		// The listener fires whenever the position has to move, including a snap back to the same
		// page after a partial drag.
		if (getScrollX() != (getWidth() * whichPage)) {
			final int delta = (whichPage * getWidth()) - getScrollX();
			// The animation lasts 2 ms per pixel, so a 400 px move takes 800 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);	//Math.abs 绝对值
			currentPage = whichPage;
			invalidate();
			// 用于监听屏幕变化
			if (pageListener != null) {
				pageListener.OnViewChange(currentPage);
			}
		}
	}

	@Override
	public void computeScroll() {
		// 它是对滑动值的一个更新，也与startScroll()作为一个组合的形式存在，startScroll()设置初始条件，然后会重写computeScroll(),computeScroll()内实现具体的算法，然后调用scrollTo()方法，更新滑动值，然后再刷新界面。
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children marked GONE take no width; page arithmetic elsewhere uses multiples of
		// getWidth(), which line up when each child measures to the view's width.
		if (changed) {
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll with currentPage after each measure, for example when the width
		// changes.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// store the user touch point
			Log.i("", "onTouchEvent  ACTION_DOWN");
			if (velocityTracker == null) {
				// The tracker is created on touch down and released on up or cancel, so each
				// gesture gets fresh velocity data.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			// Stopping a running animation lets the new drag start from where the content
			// currently is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// 记录按下时的横坐标
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls content toward later pages.
			int deltaX = (int) (lastX - x);
			if (canScrollBy(deltaX)) {
				if (velocityTracker != null)
					velocityTracker.addMovement(event); // 是加入当前事件MotionEvent
				// lastX advances only when the move is allowed, so a blocked drag at an edge
				// builds up delta against the old point.
				lastX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// 用来获取当前速度
			int velocityX = 0;

			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000); //  单位像素/秒(px/s)
				velocityX = (int) velocityTracker.getXVelocity();
			}

			// A positive velocity means the finger moved right, so the previous page is shown.
			if (velocityX > 600 && currentPage > 0) { // velocityX>600
														// //越大滑的越快
				// Fling enough to move left
				scrollToPage(currentPage - 1); // 向左滚到
			} else if (velocityX < -600
					&& currentPage < getChildCount() - 1) {// 向右滚动
				// Fling enough to move right
				scrollToPage(currentPage + 1);
			} else {
				snapToNearestPage();
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToNearestPage();
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

}
