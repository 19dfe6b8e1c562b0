/*
 * Data-set observer for the flow view. On a change it searches the adapter for an item equal to
 * the current child to update the selected position, then reloads the views.
 */
package com.syrifen.view;

import android.database.DataSetObserver;
import android.view.View;

class FlowDataObserver extends DataSetObserver {
		
	ViewFlow viewFlow;
	
	FlowDataObserver(ViewFlow viewFlow){
		super();
		this.viewFlow = viewFlow;
	}

	@Override
	public void onChanged() {
		//获取当前偏移的child
		View currentSelectView = this.viewFlow.getChildAt(this.viewFlow.childIndex);
		// The selection stays unchanged when there is no child at that index or no adapter item
		// equals it.
		if (currentSelectView != null) {
			for (int index = 0; index < this.viewFlow.adapter.getCount(); index++) {
				Object adapterView = this.viewFlow.adapter.getItem(index);
				if (currentSelectView.equals(adapterView)) {
					this.viewFlow.selectedPosition = index;
					break;
				}
			}
		}
		
		this.viewFlow.reloadViews();
	}

	@Override
	public void onInvalidated() {
	}
	
};
