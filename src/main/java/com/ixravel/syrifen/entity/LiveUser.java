/*
 * Serializable profile of a user and their room as shown in lists: identity, image URLs, counts
 * and levels held as strings, plus int status fields. It is only fields with getters and setters
 * and does no validation. Because no serialVersionUID is declared, Java computes one from the
 * class structure, so adding, removing or retyping a field changes the serialized form and breaks
 * reading older stored instances.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;

public class LiveUser implements Serializable {
	private String nickName;
	private String avatar;
	private String uid;
	private String small_poster;
	private String poster;
	private String roomId;
	/**
	 * fanscount, focuscount, onlineNum and the level fields are Strings, so callers must parse
	 * them to compare or sort numerically.
	 */
	private String fanscount;
	private String focuscount;
	private String signature;
	private String onlineNum;
	private String publicTime;
	private String title;
	private String familtShortName;

	private String richerLevel;
	private String anchorLevel;
	private String vipLevel;
	private String distance;
	/**
	 * gender, liveStatus, fansLevel and bobing are ints whose value codes are not defined in this
	 * class.
	 */
	private int gender;
	private int liveStatus;
	private int fansLevel;
	private int qixi; // 0:七夕直播房间
	private String location;
	private String city;
	private int bobing;
	private int rType; // 如果是video直播房间，值为1
	private int isOpenVideo; // 是否开启视频、发图、评论

	public int getFansLevel() {
		return fansLevel;
	}

	public void setFansLevel(int fansLevel) {
		this.fansLevel = fansLevel;
	}

	public int getIsOpenVideo() {
		return isOpenVideo;
	}

	public void setIsOpenVideo(int isOpenVideo) {
		this.isOpenVideo = isOpenVideo;
	}

	/**
	 * Accessor names keep the field spelling familtShortName, so a rename must change the field
	 * and both methods together.
	 */
	public String getFamiltShortName() {
		return familtShortName;
	}

	public void setFamiltShortName(String familtShortName) {
		this.familtShortName = familtShortName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getBobing() {
		return bobing;
	}

	public void setBobing(int bobing) {
		this.bobing = bobing;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Accessor names keep the underscore from small_poster.
	 */
	public String getSmall_poster() {
		return small_poster;
	}

	public void setSmall_poster(String small_poster) {
		this.small_poster = small_poster;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getFanscount() {
		return fanscount;
	}

	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}

	public String getFocuscount() {
		return focuscount;
	}

	public void setFocuscount(String focuscount) {
		this.focuscount = focuscount;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(String onlineNum) {
		this.onlineNum = onlineNum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getRicherLevel() {
		return richerLevel;
	}
	public void setRicherLevel(String richerLevel) {
		this.richerLevel = richerLevel;
	}	
	
	public String getAnchorLevel() {
		return anchorLevel;
	}

	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	/**
	 * This pair is named getRoomid and setRoomid although the field is roomId, so search for both
	 * spellings when renaming or mapping by property name.
	 */
	public String getRoomid() {
		return roomId;
	}

	public void setRoomid(String roomid) {
		this.roomId = roomid;
	}

	/**
	 * liveStatus is stored as given; this class attaches no meaning to its values.
	 */
	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	/**
	 * qixi is read and written as is; the meaning of its values is only in the field's own
	 * comment.
	 */
	public int getQixi() {
		return qixi;
	}

	public void setQixi(int qixi) {
		this.qixi = qixi;
	}
	/**
	 * getrType and setrType keep the field's lowercase r followed by uppercase T.
	 */
	public int getrType() {
		return rType;
	}
	public void setrType(int rType) {
		this.rType = rType;
	}
	

}
