package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.type.ShowRoomVideoEventType;

/**
 * A room video state event for the player controllers: roomInfo (first room info) or start.
 */
public class ShowRoomVideoEvent {
	private final ShowRoomVideoEventType type;

	public ShowRoomVideoEvent(ShowRoomVideoEventType type) {
		this.type = type;
	}

	public ShowRoomVideoEventType getType() {
		return type;
	}
}
