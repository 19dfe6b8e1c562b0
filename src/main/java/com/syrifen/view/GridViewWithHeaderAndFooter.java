/*
 * Extends a GridView with full-row headers and paging. Each header is wrapped in a
 * HeaderFooterWrapper and kept in headers; setAdapter wraps the given adapter in a
 * HeaderRowsAdapter over that list, and a header added later re-sets the stored adapter so the new
 * row shows. Click listeners are kept in fields while the grid itself gets one shared
 * HeaderFooterItemListener. The grid listens to its own scroll and runs the load callback once on
 * reaching the last cell, until loadComplete clears loading.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-row header views above its items. Item clicks report positions counted
 * from the first item, and scrolling to the end asks for more while the last page was not empty.
 */
public class GridViewWithHeaderAndFooter extends GridView implements AbsListView.OnScrollListener {

	private final List<View> headers = new ArrayList<View>();
	private ListAdapter itemAdapter;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	private HeaderFooterItemListener itemListener;
	private SimpleCallback loadMoreCallback;
	private boolean loading;
	private boolean hasMore;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void addHeaderView(View view) {
		HeaderFooterWrapper wrapper = new HeaderFooterWrapper(this, getContext());
		wrapper.addView(view);
		headers.add(wrapper);
		if (itemAdapter != null) {
			setAdapter(itemAdapter);
		}
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	public int getColumnCount() {
		return HeaderRowsAdapter.columns(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		itemAdapter = adapter;
		super.setAdapter(new HeaderRowsAdapter(this, headers, adapter));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
		// One HeaderFooterItemListener is made on first use and shared by click and long click; it
		// is handed the grid, whose listener fields are set here.
		super.setOnItemClickListener(itemListener());
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
		super.setOnItemLongClickListener(itemListener());
	}

	private HeaderFooterItemListener itemListener() {
		if (itemListener == null) {
			itemListener = new HeaderFooterItemListener(this);
		}
		return itemListener;
	}

	public void setOnLoadMoreListener(SimpleCallback callback) {
		loadMoreCallback = callback;
	}

	/** count is how many items the last page brought; 0 means there are no more. */
	public void setLoadedCount(int count) {
		// hasMore starts false, so nothing loads until this gets a positive count; any non-empty
		// page counts as a sign of more.
		hasMore = count > 0;
	}

	public void loadComplete() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stops repeat calls while a load runs and skips an empty grid, where first + visible >=
		// total would hold at 0.
		if (loading || !hasMore || loadMoreCallback == null || totalItemCount == 0) {
			return;
		}
		// True once the last cell is on screen, e.g. cells 20 to 29 visible out of 30.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the callback so a scroll event during it cannot start a second load.
			loading = true;
			loadMoreCallback.run();
		}
	}
}
