package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

/**
 * Payload of the worldbroadcast notify: type 3 is a red packet thrown in roomId, type 7 a SicBo
 * win of cash; hostName names the room it came from.
 */
public class Worldbroadcast {
	private int type;
	private String roomId;
	private String hostName;
	private String cash;
	private ChatUser userdata;

	public int getType() {
		return type;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getHostName() {
		return hostName;
	}

	public String getCash() {
		return cash;
	}

	public ChatUser getUserdata() {
		return userdata;
	}
}
