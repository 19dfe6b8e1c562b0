/*
 * Click listener that asks its list view to load more, whichever view was clicked.
 */
package com.syrifen.view;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
	
	XListView listView;
	
	XListViewClickListener(XListView listView){
		this.listView = listView;
	}

	public void onClick(View v) {
		this.listView.triggerLoadMore();
	}
}
