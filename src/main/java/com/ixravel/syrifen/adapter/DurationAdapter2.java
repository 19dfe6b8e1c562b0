/*
 * Feeds a grid of duration checkboxes for VipShopAdapter, one per option array, each labelled with
 * the day count at index 0. checkedStates holds one flag per option and is filled on the first
 * getCount call with only the first option checked. DurationClickListener2 rewrites those flags,
 * selectedPosition and the owner's price label when a box is tapped.
 */
package com.ixravel.syrifen.adapter;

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

class DurationAdapter2 extends BaseAdapter {
	private List<JSONArray> items;
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Index of the chosen option, read through getSelectedPosition; starts at 0 to match the first
	 * checked flag.
	 */
	int selectedPosition = 0;
	final VipShopAdapter owner;
	
	public DurationAdapter2(VipShopAdapter owner, List items) {
		this.owner = owner;
		this.items = items;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	@Override
	public int getCount() {
		int count = items.size();
		// the first option starts out checked
		if (checkedStates.isEmpty()) {
			for (int i = 0; i < count; i++){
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
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DurationViewHolder holder = null;
		try {
			if (convertView != null) {
				holder = (DurationViewHolder) convertView.getTag();
			} else {
				holder = new DurationViewHolder(this);
				// With a non-null root and no attach flag, inflate attaches the layout to the new
				// LinearLayout and returns that wrapper, so the checkbox is found inside it.
				convertView = owner.inflater.inflate(R.layout.checkbox,
						new LinearLayout(owner.context));
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);

				convertView.setTag(holder);
			}
			final JSONArray array = items.get(position);
			String days = array.getString(0);
			holder.checkBox.setText(days + "天");
			boolean checked = checkedStates.get(position);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setOnClickListener(new DurationClickListener2(this,position, array));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
