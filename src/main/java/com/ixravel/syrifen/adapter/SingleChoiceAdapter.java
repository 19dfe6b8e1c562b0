/*
 * Shows labels as checkboxes of which one stays checked, like a radio group. checkStates mirrors
 * each row's checked flag and is built on the first getCount call with the first row checked.
 * SingleChoiceListener updates checkStates and selectedPosition, then refreshes the list.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {
	private Context context;
	private List<String> labels;
	/**
	 * Built on the first getCount call with one entry per label; later calls leave it as it is.
	 */
	List<Boolean> checkStates = new ArrayList<Boolean>();
	int selectedPosition = 0;

	public SingleChoiceAdapter(Context context, List<String> labels) {
		this.context = context;
		this.labels = labels;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		int size = labels.size();
		if (checkStates.size() == 0) {
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					checkStates.add(true);
				} else {
					checkStates.add(false);
				}
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; callers read getSelectedPosition and their own label list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckBoxHolder holder;
		if (convertView == null) {
			holder = new CheckBoxHolder(this);
			// With a non-null root, inflate attaches the layout to a new LinearLayout and returns
			// that LinearLayout as the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.ns_recycle_viewholder, new LinearLayout(context));
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.create_room_check_box);
			convertView.setTag(holder);
		} else {
			holder = (CheckBoxHolder) convertView.getTag();
		}
		String label = labels.get(position);
		holder.checkBox.setText(label);
		boolean checked = checkStates.get(position);
		// The listener is detached before setChecked, so restoring a recycled row's state does not
		// fire the previous row's listener and rewrite checkStates.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checked);
		holder.checkBox.setOnCheckedChangeListener(new SingleChoiceListener(this, position));
		return convertView;
	}

}
