/*
 * Holds one UserListAdapter row's avatar, name, live tag and extra text views, plus the owning
 * adapter, for reuse.
 */
package com.ixravel.syrifen.adapter;

import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class UserListViewHolder {
	final UserListAdapter adapter;
	TextView nameView;

	UserListViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView liveTag;
	CircleImageView avatar;
	TextView extraText;
}
