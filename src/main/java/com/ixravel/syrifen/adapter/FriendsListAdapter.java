package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixravel.syrifen.R;

/**
 * The rows of the new friends list. The page has no data source yet, so each row is the item
 * layout as it is drawn (default avatar), a fixed number of times.
 */
public class FriendsListAdapter extends BaseAdapter {
	private static final int ROW_COUNT = 3;
	private final Context context;

	public FriendsListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ROW_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_friend_list_item, parent, false);
		}
		return convertView;
	}
}
