/*
 * List scroll listener that is also told which view is scrolling.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.AbsListView;

public interface ItemScrollListener extends AbsListView.OnScrollListener {
	void onScrollView(View scrollView);
}
