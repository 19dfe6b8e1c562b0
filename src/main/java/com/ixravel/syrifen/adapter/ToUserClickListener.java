/*
 * Opens the user window for a message's recipient when their nickname is tapped. A tap is ignored
 * unless more than 2000 ms have passed since the last accepted one, and since lastClickTime starts
 * at 0 the first tap always passes.
 */
package com.ixravel.syrifen.adapter;

import com.ajra.multiactiontextview.e;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.ToUser;

import java.util.Calendar;

class ToUserClickListener implements e {
	 final ChatMessageAdapter adapter;
	 final ToUser user;
	private long lastClickTime;

	ToUserClickListener(ChatMessageAdapter adapter, ToUser userdata) {
		this.adapter = adapter;
		user = userdata;
		lastClickTime = 0;
	}

	@Override
	public void a(com.ajra.multiactiontextview.a action) {
		long now = Calendar.getInstance().getTimeInMillis();
		if (now - lastClickTime > 2000) {
			lastClickTime = now;
			String uid = user.uid;
			((LiveActivity) adapter.context).showUserWindow(uid);
		}
	}

}
