/*
 * Lists the owner dialog's shows as rows of name, price and a buy button. Row views are reused
 * through a holder stored in each view's tag.
 */
package com.syrifen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixravel.syrifen.R;

class ShowListAdapter extends BaseAdapter {

	final ShowSubmitDialog owner;
	
	ShowListAdapter(ShowSubmitDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// The owner's list is read on every call, so replacing it and notifying the adapter
		// redraws the rows.
		return owner.showList.size();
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
		ShowListViewHolder holder = null;
		if (view == null) {
			holder = new ShowListViewHolder(owner);
			view = owner.inflater.inflate(R.layout.node_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.node_name);
			holder.priceView = (TextView) view.findViewById(R.id.node_price);
			holder.buyButton = (Button) view.findViewById(R.id.buy_btn);
			view.setTag(holder);
		} else {
			holder = (ShowListViewHolder) view.getTag();
		}
		holder.nameView.setText(owner.showList.get(position).showName);
		holder.priceView.setText(owner.showList.get(position).showPrice);
		// A new listener is set on every bind because a recycled row would otherwise keep the
		// position it showed before.
		holder.buyButton.setOnClickListener(new ShowBuyClickListener(this, position));
		return view;
	}
}
