/*
 * Binds IncomeInfo entries to list rows showing a name, an income text, and a check icon when
 * iscome is true. Rows are inflated only when no recycled view is supplied, and their views are
 * cached in an IncomeViewHolder tag. Even positions show a top divider and odd positions hide it.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.IncomeInfo;

import java.util.List;

public class IncomeAdapter extends BaseAdapter{
	
	private Context context;
	private List<IncomeInfo> incomes;

	public IncomeAdapter (Context context, List<IncomeInfo> incomes) {
		this.context = context;
		this.incomes = incomes;
	}
	
	@Override
	public int getCount() {
		return incomes.size();
	}

	@Override
	public Object getItem(int position) {
		return incomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow the slot, not the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncomeViewHolder holder;
		if (null == convertView) {
			holder = new IncomeViewHolder();
			// Inflated with a null parent, so layout params on the item's root element are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_income_info, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_listview_income_info_name);
			holder.incomeView = (TextView) convertView.findViewById(R.id.item_listview_income_info_number);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_listview_income_info_check_icon);
			holder.topDivider = convertView.findViewById(R.id.item_listview_income_info_top_divider);
			holder.bottomDivider = convertView.findViewById(R.id.item_listview_income_info_bottom_divider);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(incomes.get(position).getName());
		holder.incomeView.setText(incomes.get(position).getIncome());
		// Both branches set visibility because a recycled row keeps its last state.
		if (incomes.get(position).iscome()) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		// E.g. positions 0 and 2 show the top divider, while 1 and 3 hide it.
		if(position%2==0){
			holder.topDivider.setVisibility(View.VISIBLE);
		}else {
			holder.topDivider.setVisibility(View.GONE);
		}
		return convertView;
	}
}
