/*
 * Buy button of the car duration dialog. It closes the dialog, looks up the row that CarDayAdapter
 * has selected, and asks the fragment to buy the car for that row.
 */
package com.ixravel.syrifen.fragments;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class CarBuyClickListener implements View.OnClickListener {
	CarBuyClickListener(CarMallFragment fragment, Dialog dialog,
			CarDayAdapter adapter, String carId, List items) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
		this.adapter = adapter;
		this.carId = carId;
		this.items = items;
	}

	final CarMallFragment fragment;
	final Dialog dialog;
	final CarDayAdapter adapter;
	final String carId;
	final List items;

	@Override
	public void onClick(View v) {
		dialog.dismiss();// 关闭对话框

		try {
			int index = adapter.getSelectedIndex();
			// Each row is a JSONArray whose element 2 is passed to buyCar. If that element is
			// missing or not a number, the JSONException is only logged and no purchase is made.
			JSONArray jsonArray = (JSONArray) items.get(index);
			fragment.buyCar(carId, jsonArray.getInt(2));// 购买选中天数的汽车
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
