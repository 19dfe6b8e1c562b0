/*
 * Lists the duration options for a car as check boxes, one per JSONArray row, and remembers which
 * single row is selected. getCount lazily builds checkedStates with the first row checked, and
 * getView binds each row's label and checked state. CarDayClickListener changes the selection and
 * calls notifyDataSetChanged so the rows are bound again.
 */
package com.ixravel.syrifen.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class CarDayAdapter extends BaseAdapter {

	public CarDayAdapter(CarMallFragment fragment, List items) {
		super();
		this.fragment = fragment;
		this.items = items;
	}

	final CarMallFragment fragment;

	private List<JSONArray> items;
	/**
	 * Parallel to items by position. It is filled only on a getCount call that finds it empty.
	 * When items is empty it stays empty, and once filled it gains no entries for rows added
	 * later.
	 */
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Starts at 0 to match the first row, which is checked initially.
	 */
	int selectedIndex = 0;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		int count = items.size();
		if (checkedStates.isEmpty()) {
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					checkedStates.add(true);
				} else {
					checkedStates.add(false);
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from items by position, so this always returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarDayViewHolder holder = null;
		try {
			if (convertView != null) {
				holder = (CarDayViewHolder) convertView.getTag();
			} else {
				holder = new CarDayViewHolder(this);
				convertView = LayoutInflater.from(fragment.getActivity())
						.inflate(R.layout.item_car,
								new LinearLayout(fragment.getActivity()));
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_day);
				convertView.setTag(holder);
			}
			// Element 0 of the row is shown with the 天 suffix, so "7" becomes "7天". A missing
			// element throws JSONException, which is logged, and the view is returned without the
			// rest of the binding.
			final JSONArray item = items.get(position);
			String daySpan = item.getString(0);
			holder.checkBox.setText(daySpan + "天");
			boolean isChecked = checkedStates.get(position);
			holder.checkBox.setChecked(isChecked);
			// A new listener is attached on every bind because a recycled view can move to a
			// different position.
			holder.checkBox.setOnClickListener(new CarDayClickListener(this,
					position, item));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
