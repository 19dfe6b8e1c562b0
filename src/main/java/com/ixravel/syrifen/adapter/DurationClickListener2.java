/*
 * Makes the tapped duration the only checked one, records it as the adapter's selectedPosition and
 * writes its price, taken from index 1 of the option array, into the owner's price label.
 */
package com.ixravel.syrifen.adapter;

import android.text.Html;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class DurationClickListener2 implements View.OnClickListener {

	final DurationAdapter2 adapter;
	final int position;
	final JSONArray array;

	DurationClickListener2(DurationAdapter2 adapter, int position, JSONArray array) {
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
			// Redraws every box from checkedStates, which also restores the check when an already
			// checked box is tapped and toggled off.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
