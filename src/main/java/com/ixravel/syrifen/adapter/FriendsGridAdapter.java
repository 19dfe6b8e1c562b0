package com.ixravel.syrifen.adapter;

import android.content.Context;

import com.ixravel.syrifen.R;

/**
 * The cells of the new friends grid: as FriendsListAdapter's rows, with the grid's item layout, six
 * times.
 */
public class FriendsGridAdapter extends FriendsListAdapter {
	private static final int CELL_COUNT = 6;

	public FriendsGridAdapter(Context context) {
		super(context, CELL_COUNT, R.layout.new_friend_grid_item);
	}
}
