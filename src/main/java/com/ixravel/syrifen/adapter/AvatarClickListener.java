/*
 * Opens PersonalActivity for the user in one row of a FollowUserAdapter list and passes that
 * user's uid as the "uid" extra. The row index is fixed when getView creates the listener.
 */
package com.ixravel.syrifen.adapter;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.activities.PersonalActivity;

class AvatarClickListener implements View.OnClickListener {
	final FollowUserAdapter adapter;
	final int position;

	AvatarClickListener(FollowUserAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent personalIntent = new Intent(adapter.context,
				PersonalActivity.class);
		personalIntent
				.putExtra("uid", adapter.users.get(position).getUid());
		adapter.context.startActivity(personalIntent);
	}
}
