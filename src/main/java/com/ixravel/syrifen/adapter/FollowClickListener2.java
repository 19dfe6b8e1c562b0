/*
 * Routes a click on a user row's follow badge back to the adapter that bound it, choosing unfollow
 * or follow by the flag captured at bind time.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

class FollowClickListener2 implements View.OnClickListener {
	final UserListAdapter2 adapter;
	final boolean fans;
	final int position;

	FollowClickListener2(UserListAdapter2 adapter, boolean fans, int position) {
		this.adapter = adapter;
		this.fans = fans;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A true flag means the user is already followed, so the click unfollows.
		if(fans){
			adapter.unfollow(position);
		}else{
			adapter.follow(position);
		}
	}
}
