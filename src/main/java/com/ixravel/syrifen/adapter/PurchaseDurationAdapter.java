/*
 * Feeds the duration grid of the car purchase dialog, one checkbox per option array, labelled with
 * the day count at index 0. checkedStates holds one flag per option, filled on the first getCount
 * call with only the first checked, and selectedPosition records the index ConfirmClickListener
 * reads. PurchaseDurationClickListener changes both, plus the owner's price label, when a box is
 * tapped.
 */
package com.ixravel.syrifen.adapter;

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

class PurchaseDurationAdapter extends BaseAdapter {
	private List<JSONArray> items;
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Starts at 0 because the first option is checked by default and its price is the one
	 * showPurchaseDialog displays first.
	 */
	int selectedPosition = 0;
	final CarListAdapter owner;
	
	public PurchaseDurationAdapter(CarListAdapter owner, List items) {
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
		PurchaseDurationViewHolder holder = null;
		try {
			if (convertView != null) {
				holder = (PurchaseDurationViewHolder) convertView.getTag();
			} else {
				holder = new PurchaseDurationViewHolder(this);
				// inflate with a new LinearLayout as root attaches the layout to it and returns
				// that wrapper, so convertView is the wrapper holding the checkbox.
				convertView = LayoutInflater.from(owner.context).inflate(R.layout.checkbox,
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
            holder.checkBox.setOnClickListener(new PurchaseDurationClickListener(this,position, array));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
