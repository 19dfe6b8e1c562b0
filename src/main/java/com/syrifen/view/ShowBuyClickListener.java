/*
 * Buy-button handler for one show row. It copies that row's show name and price into the owner,
 * sets showType to "1", then opens the owner's confirm dialog for the same position.
 */
package com.syrifen.view;

import android.view.View;

class ShowBuyClickListener implements View.OnClickListener {

	final ShowListAdapter adapter;
	
	final int position;
	
	ShowBuyClickListener(ShowListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.owner.showType = "1";
        adapter.owner.showName = adapter.owner.showList.get(position).showName;
        adapter.owner.showPrice = adapter.owner.showList.get(position).showPrice;
        adapter.owner.showConfirmDialog(position).show();
	}
	
}
