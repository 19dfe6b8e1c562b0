package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

/**
 * Payload of the onlineGift notify: a free charm star sent by a user; count is the anchor's new
 * charm total, as text.
 */
public class OnlineGift {
	private ChatUser userdata;
	private String count;

	public ChatUser getUserdata() {
		return userdata;
	}

	public String getCount() {
		return count;
	}
}
