package com.ixravel.syrifen.entity.notify;

/**
 * Payload of the anchorLevel notify: the anchor moved from oldLevel to newLevel.
 */
public class Level {
	private String nickName;
	private int oldLevel;
	private String newLevel;

	public String getNickName() {
		return nickName;
	}

	public int getOldLevel() {
		return oldLevel;
	}

	public String getNewLevel() {
		return newLevel;
	}
}
