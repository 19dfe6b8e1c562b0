package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks its listener for the next page when scrolled to its end. A page that comes
 * back shorter than pageSize means there is nothing more to load.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	public int pageSize = 20;
	private View footerView;
	private AudienceLoadListener loadListener;
	private boolean loading;
	private boolean hasMore;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new ProgressBar(context);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	/** Replaces the loading footer; null leaves the list without one. */
	public void setFooterView(View view) {
		if (footerView != null) {
			removeFooterView(footerView);
		}
		footerView = view;
		if (view != null) {
			view.setVisibility(View.GONE);
			addFooterView(view, null, false);
		}
	}

	public void addHeader(View view) {
		addHeaderView(view, null, false);
	}

	public void setOnLoadListener(AudienceLoadListener listener) {
		loadListener = listener;
	}

	/** count is how many rows the last load added. */
	public void setLoadedCount(int count) {
		hasMore = count >= pageSize;
	}

	public void loadComplete() {
		loading = false;
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loading || !hasMore || loadListener == null || totalItemCount == 0) {
			return;
		}
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			if (footerView != null) {
				footerView.setVisibility(View.VISIBLE);
			}
			loadListener.onLoadMore();
		}
	}
}
