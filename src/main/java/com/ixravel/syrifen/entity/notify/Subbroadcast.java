package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

/**
 * Payload of the subbroadcast notify: a barrage line sent from another room (hostName).
 */
public class Subbroadcast {
	private ChatUser userdata;
	private String content;
	private String hostName;

	public ChatUser getUserdata() {
		return userdata;
	}

	public String getContent() {
		return content;
	}

	public String getHostName() {
		return hostName;
	}
}
