/*
 * Renders the owner dialog's buyList as rows showing the show name, nick name, creation time and a
 * coloured status label. Row views are reused through a holder kept in each view's tag.
 */
package com.syrifen.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;

class BuyListAdapter extends BaseAdapter {

	final ShowSubmitDialog owner;
	
	BuyListAdapter(ShowSubmitDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// The owner's list is read on every call, so a replaced list appears once
		// notifyDataSetChanged runs.
		return owner.buyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BuyListViewHolder holder = null;
		// A new row inflates node_buylist and caches its four TextViews in the tag; a recycled row
		// skips both the inflation and the lookups.
		if (view == null) {
			holder = new BuyListViewHolder(owner);
			view = owner.inflater.inflate(R.layout.node_buylist, null);
			holder.nameView = (TextView) view.findViewById(R.id.node_show_name);
			holder.nickView = (TextView) view.findViewById(R.id.node_nick);
			holder.timeView = (TextView) view.findViewById(R.id.node_time);
			holder.statusView = (TextView) view.findViewById(R.id.node_status);
			view.setTag(holder);
		} else {
			holder = (BuyListViewHolder) view.getTag();
		}
		holder.nameView.setText(owner.buyList.get(position).showName);
		holder.nickView.setText(owner.buyList.get(position).nickName);
		holder.timeView.setText(owner.buyList.get(position).createTime);
		// status must be a numeric string, or parseInt throws NumberFormatException. 0 gives red
		// rejected text, 1 gives grey unhandled text, and any other value, e.g. 2, gives green
		// agreed text.
		int status = Integer.parseInt(owner.buyList.get(position).status);
		if (status == 0) {
			holder.statusView.setText("已拒绝");
			holder.statusView.setTextColor(Color.parseColor("#dd0000"));
		} else if (status == 1) {
			holder.statusView.setText("未处理");
			holder.statusView.setTextColor(Color.parseColor("#838383"));
		} else {
			holder.statusView.setText("已同意");
			holder.statusView.setTextColor(Color.parseColor("#36a500"));
		}
		return view;
	}
}
