/*
 * Listener for the pull-to-refresh and load-more events of a list.
 */
package com.syrifen.view;

public interface RefreshLoadListener {
	void onRefresh();
	void onLoadMore();
}
