/*
 * Handles a tap on one duration check box. It unchecks every row and checks the tapped one so that
 * only a single row is selected. It then records that row as the adapter's selectedIndex and shows
 * the row's price in the fragment's coin view.
 */
package com.ixravel.syrifen.fragments;

import android.text.Html;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class CarDayClickListener implements View.OnClickListener {
	CarDayClickListener(CarDayAdapter adapter, int position, JSONArray item) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	final CarDayAdapter adapter;
	final int position;
	final JSONArray item;

	@Override
	public void onClick(View v) {
		try {
			for (int i = 0; i < adapter.checkedStates.size(); i++) {
				boolean isChecked = adapter.checkedStates.get(i);
				if (isChecked) {
					adapter.checkedStates.set(i, false);
				}
			}
			adapter.checkedStates.set(position, true);// 只能选中一个
			adapter.selectedIndex = position;
			// Element 1 is wrapped in a colored font tag, so a price of "30" renders as a colored
			// 30 followed by 聊币.
			String priceInCoin = item.getString(1);
			adapter.fragment.coinView.setText(Html
					.fromHtml("<font color='#E92D6F'>" + priceInCoin
							+ "</font>聊币"));
			// Rebinding makes every check box reflect the updated checkedStates.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
