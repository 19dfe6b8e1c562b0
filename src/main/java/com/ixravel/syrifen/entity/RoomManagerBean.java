package com.ixravel.syrifen.entity;

/**
 * A room manager in the anchor's manager list; isSelected marks it for removal on screen.
 */
public class RoomManagerBean {
	private String id;
	private String uid;
	private String nickName;
	private String avatar;
	private int richerLevel;
	public boolean isSelected;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getRicherLevel() {
		return richerLevel;
	}
}
