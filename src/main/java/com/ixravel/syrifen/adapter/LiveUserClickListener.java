package com.ixravel.syrifen.adapter;

import android.view.View;

import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.LiveHelper;

/**
 * Opens one user's live room when that user's grid card is clicked.
 */
class LiveUserClickListener implements View.OnClickListener{
	final LiveUserGridAdapter2 adapter;
	LiveUser user;
	
	public LiveUserClickListener(LiveUserGridAdapter2 adapter, LiveUser user) {
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public void onClick(View v) {
		// Passes the adapter's context and the uid of the user captured at bind time.
		LiveHelper.enterRoom(adapter.context, user.getUid());
	}
	
}
