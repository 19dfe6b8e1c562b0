package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.ixravel.syrifen.view.FlowIndicator;

/**
 * A horizontal pager over an adapter's views: each view fills the width, a drag or fling moves
 * to the neighbouring view and the flow settles on whole views.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told when the flow settles on another view. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private static final int SNAP_VELOCITY = 1000;

	Adapter adapter;
	int selectedPosition;
	/** Index among the children of the view shown; every adapter view is a child. */
	int childIndex;
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new InitialSelectionListener(this);
	private final FlowDataObserver dataObserver = new FlowDataObserver(this);
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX;
	private boolean dragging;
	private FlowIndicator indicator;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reloadViews();
		// The first selection needs the width, so it is applied after the next layout.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/** The indicator follows this flow's scrolling and switches. */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(childIndex);
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		scroller.forceFinished(true);
		selectedPosition = position;
		childIndex = position;
		scrollTo(position * getWidth(), 0);
		if (indicator != null) {
			indicator.onSwitched(getSelectedView(), position);
		}
	}

	/** Rebuilds the children from the adapter and shows selectedPosition again. */
	void reloadViews() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp
						: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		setSelection(selectedPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int target;
			if (velocity > SNAP_VELOCITY) {
				target = childIndex - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				target = childIndex + 1;
			} else {
				target = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			}
			snapTo(target);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapTo(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		int delta = index * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		if (index != childIndex) {
			childIndex = index;
			selectedPosition = index;
			if (indicator != null) {
				indicator.onSwitched(getChildAt(index), index);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
