package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * The square's live list: reaching its end asks for more rows, and while it is scrolled down it
 * keeps the pull-to-refresh parent from taking the gesture.
 */
public class SquareLoadListView extends ListView implements AbsListView.OnScrollListener {

	private final View footerView;
	private ViewGroup refreshParent;
	private ActionCallback loadMoreListener;
	private boolean loading;
	private boolean hasMore;

	public SquareLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new ProgressBar(context);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void attachTo(ViewGroup parent) {
		refreshParent = parent;
	}

	public void setLoadMoreListener(ActionCallback listener) {
		loadMoreListener = listener;
	}

	/** count is how many rows the last step showed; 0 means there are no more. */
	public void setShowCount(int count) {
		hasMore = count > 0;
	}

	public void onLoadMoreComplete() {
		loading = false;
		footerView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshParent != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			refreshParent.requestDisallowInterceptTouchEvent(canScrollVertically(-1));
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loading || !hasMore || loadMoreListener == null || totalItemCount == 0) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			loadMoreListener.onAction();
		}
	}
}
