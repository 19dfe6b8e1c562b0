package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixravel.syrifen.R;

/**
 * The cells of the new friends grid. The page has no data source yet, so each cell is the item
 * layout as it is drawn (default avatar), a fixed number of times.
 */
public class FriendsGridAdapter extends BaseAdapter {
	private static final int CELL_COUNT = 6;
	private final Context context;

	public FriendsGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return CELL_COUNT;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.new_friend_grid_item, parent, false);
		}
		return convertView;
	}
}
