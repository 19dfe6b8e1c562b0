/*
 * Holds a guard level, an online flag and the related ChatUser, with public fields mirrored by
 * getters and setters.
 */
package com.ixravel.syrifen.entity;

public class GuardUser {
	/**
	 * Both are plain ints; this class does no mapping of their values.
	 */
	public int guardLevel;		//皇帝或丞相
	public int online;			//是否在线
	public ChatUser userdata;
	
	public int getGuardLevel() {
		return guardLevel;
	}
	public int getOnline() {
		return online;
	}
	public ChatUser getUserdata() {
		return userdata;
	}
	public void setGuardLevel(int guardLevel) {
		this.guardLevel = guardLevel;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public void setUserdata(ChatUser userdata) {
		this.userdata = userdata;
	}
}
