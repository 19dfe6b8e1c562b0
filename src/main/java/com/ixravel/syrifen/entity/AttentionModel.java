/*
 * Mutable bean for one followed user: uid, nickname, avatar, user data, several level values, a
 * focus value and a live status, reached through plain setters and getters.
 */
package com.ixravel.syrifen.entity;

public class AttentionModel {

	private String userData;
	/**
	 * The levels are kept as strings, unlike the int levels in ChatUser, so numeric comparisons
	 * need parsing first.
	 */
	private String fansLevel;
	private String vipLevel;
	private String anchorLevel;
	private String uid;
	private String nickName;
	private String avatar;
	private String richerLevel;
	/**
	 * focus holds whatever string the source supplied; no field in this class is parsed or
	 * validated.
	 */
	private String focus;
	private String liveStatus;
	public String getUserData() {
		return userData;
	}
	public void setUserData(String userData) {
		this.userData = userData;
	}
	public String getFansLevel() {
		return fansLevel;
	}
	public void setFansLevel(String fansLevel) {
		this.fansLevel = fansLevel;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getAnchorLevel() {
		return anchorLevel;
	}
	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRicherLevel() {
		return richerLevel;
	}
	public void setRicherLevel(String richerLevel) {
		this.richerLevel = richerLevel;
	}
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

}
