/*
 * Opens a chat user's window through the adapter's openUserWindow, with a 2000 ms debounce kept
 * per listener instance; getView creates fresh listeners on each bind, so the timer restarts then.
 */
package com.ixravel.syrifen.adapter;

import com.ajra.multiactiontextview.e;
import com.ixravel.syrifen.entity.ChatUser;

import java.util.Calendar;

class UserClickListener2 implements e {

	 final ChatMessageAdapter adapter;
	private long lastClickTime;
	ChatUser user;

	public UserClickListener2(ChatMessageAdapter adapter, ChatUser chatUser) {
		this.adapter = adapter;
		lastClickTime = 0;
		user = chatUser;
	}

	@Override
	public void a(com.ajra.multiactiontextview.a action) {
		long now = Calendar.getInstance().getTimeInMillis();
		if (now - lastClickTime > 2000) {
			lastClickTime = now;
			adapter.openUserWindow(user);
		}
	}

}
