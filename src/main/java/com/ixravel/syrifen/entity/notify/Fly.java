package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

/**
 * Payload of the fly notify: a flying barrage line from a user.
 */
public class Fly {
	private ChatUser userdata;
	private String content;

	public ChatUser getUserdata() {
		return userdata;
	}

	public String getContent() {
		return content;
	}
}
