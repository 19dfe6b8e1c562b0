/*
 * Starts the follow toggle for one row: it shows the adapter's progress dialog, then calls
 * checkFollow to ask the server whether that row's user is already followed.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

class FollowClickListener implements View.OnClickListener {
	final FollowUserAdapter adapter;
	final int position;

	FollowClickListener(FollowUserAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.progressDialog.showProgressDialog(true);
		adapter.checkFollow(adapter.users.get(position).getUid(), adapter.users
				.get(position).getRoomId(), position);
	}
}
