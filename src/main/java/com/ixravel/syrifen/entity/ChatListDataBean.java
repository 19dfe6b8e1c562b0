package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.events.RoomMessageEvent;

/**
 * One row of the phone room chat list: its kind (chat, enter, gift, tip...) and what it shows
 * (a ChatInfoBean, ChatUser, Gift, OnlineGift, ManageActionBean or a text).
 */
public class ChatListDataBean {
	private final RoomMessageEvent type;
	private final Object data;

	public ChatListDataBean(RoomMessageEvent type, Object data) {
		this.type = type;
		this.data = data;
	}

	public RoomMessageEvent getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
