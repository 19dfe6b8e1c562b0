/*
 * Selects the tapped duration in the purchase dialog: clears every flag, checks this one, stores
 * it as selectedPosition for ConfirmClickListener and writes the option's price from index 1 into
 * the car adapter's priceText.
 */
package com.ixravel.syrifen.adapter;

import android.text.Html;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class PurchaseDurationClickListener implements View.OnClickListener {

	final PurchaseDurationAdapter adapter;
	final int position;
	final JSONArray array;

	PurchaseDurationClickListener(PurchaseDurationAdapter adapter, int position, JSONArray array) {
		this.adapter = adapter;
		this.position = position;
		this.array = array;
	}

	@Override
	public void onClick(View v) {
		try {

			for (int i = 0; i < adapter.checkedStates.size(); i++) {
				if (adapter.checkedStates.get(i)) {
					adapter.checkedStates.set(i, false);
				}
			}
			adapter.checkedStates.set(position, true);

			adapter.selectedPosition = position;
			String price = array.getString(1);
			adapter.owner.priceText.setText(Html
					.fromHtml("<font color='#E92D6F'>" + price + "</font>聊币"));
			// Rows redraw from checkedStates, so the earlier choice unchecks on screen.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
