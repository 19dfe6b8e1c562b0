package com.syrifen.view;

/**
 * Called by a LoadListView when the user scrolls to its end and more rows may follow.
 */
public interface AudienceLoadListener {
	void onLoadMore();
}
