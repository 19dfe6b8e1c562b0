/*
 * Holds one gift event: sender and host ids, room, gift id, name and config name, counts, price,
 * timing and display fields, and two ChatUser records. sameType reports whether another object is
 * the same kind of gift from the same sender in the same count, and toString prints the fields for
 * logs.
 */
package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

public class Gift {

	private String configName;

	private String createTime;

	private int giftCount;

	private String giftId;

	/**
	 * hitsNum is the only field that toString leaves out.
	 */
	private int hitsNum;

	private String hostUid;

	private String littleFlag;

	private String littleSwf;

	private String name;

	private String nickName;

	/**
	 * A second ChatUser alongside userdata; this class only stores it and prints it.
	 */
	private ChatUser oper_userdata;

	private String price;

	private String roomId;

	private String uid;

	private ChatUser userdata;

	public String getConfigName() {
		return configName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public String getGiftId() {
		return giftId;
	}

	public int getHitsNum() {
		return hitsNum;
	}

	public String getHostUid() {
		return hostUid;
	}

	public String getLittleFlag() {
		return littleFlag;
	}

	public String getLittleSwf() {
		return littleSwf;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public ChatUser getOper_userdata() {
		return oper_userdata;
	}

	public String getPrice() {
		return price;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getUid() {
		return uid;
	}

	public ChatUser getUserdata() {
		return userdata;
	}

	/**
	 * Compares name, nickName and giftCount only, ignoring uid, giftId, price and the rest. For
	 * example, two gifts named "rose" from nickname "A" with count 10 match, but counts 10 and 11
	 * do not. A null or non-Gift argument gives false.
	 */
	public boolean sameType(Object collectObj) {
		if (null != collectObj && collectObj instanceof Gift) {
			Gift gift = (Gift) collectObj;
			// equals is called on the other gift's name and nickName, so those must be non-null; a
			// null in this gift just yields false.
			if (gift.name.equals(this.name) && gift.nickName.equals(this.nickName) && gift.giftCount == this.giftCount) {
				return true;
			}
		}
		return false;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setHitsNum(int hitsNum) {
		this.hitsNum = hitsNum;
	}

	public void setHostUid(String hostUid) {
		this.hostUid = hostUid;
	}

	public void setLittleFlag(String littleFlag) {
		this.littleFlag = littleFlag;
	}

	public void setLittleSwf(String littleSwf) {
		this.littleSwf = littleSwf;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOper_userdata(ChatUser oper_userdata) {
		this.oper_userdata = oper_userdata;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserdata(ChatUser userdata) {
		this.userdata = userdata;
	}

	@Override
	public String toString() {
		// The ChatUser fields are joined by string concatenation, so null ones print as "null".
		return "Gift [uid=" + uid + ", roomId=" + roomId + ", nickName=" + nickName + ", giftId=" + giftId + ", giftCount=" + giftCount
				+ ", createTime=" + createTime + ", price=" + price + ", hostUid=" + hostUid + ", name=" + name + ", littleFlag=" + littleFlag
				+ ", configName=" + configName + ", littleSwf=" + littleSwf + ", userdata=" + userdata + ", oper_userdata=" + oper_userdata + "]";
	}

}
