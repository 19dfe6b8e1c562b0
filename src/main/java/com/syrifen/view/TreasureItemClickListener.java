/*
 * Selects the tapped item: stores it as the dialog's selectedItem, marks its index in the adapter
 * and redraws the list. refreshDisplay then resets the count and total for the new item's
 * remaining amount.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.AdapterView;

class TreasureItemClickListener implements AdapterView.OnItemClickListener {

	private final TreasureBetDialog owner;

	TreasureItemClickListener(TreasureBetDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedItem = owner.items.get(position);
		owner.adapter.setSelectedIndex(position);
		owner.adapter.notifyDataSetChanged();
		owner.refreshDisplay();
	}
}
