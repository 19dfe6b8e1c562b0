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
	private final int count;
	private final int itemLayout;

	public FriendsListAdapter(Context context) {
		this(context, ROW_COUNT, R.layout.new_friend_list_item);
	}

	protected FriendsListAdapter(Context context, int count, int itemLayout) {
		this.context = context;
		this.count = count;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return count;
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
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		return convertView;
	}
}
