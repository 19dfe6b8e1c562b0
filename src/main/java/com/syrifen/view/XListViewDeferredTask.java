/*
 * Runnable that triggers a refresh of its list view whenever it runs.
 */
package com.syrifen.view;

class XListViewDeferredTask implements Runnable {

	XListView listView;
	
	XListViewDeferredTask(XListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		this.listView.triggerRefresh();
	}
}
