/*
 * Holds a user profile carried inside notices: account, user and uid ids, names, an avatar,
 * several level values, family-leader, manage and forbid flags, a platform, and Group and CarInfo
 * records. Buyvip, Guard and GameFace wrap it, and toString prints every field.
 */
package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.entity.Group;

public class UserdataBean {

	/**
	 * Three separate id fields sit side by side, and nothing here ties accountId, uid and userId
	 * together, so callers must pick the one their lookup expects.
	 */
	private String accountId;

	private String name;

	private String uid;

	private String userId;

	/**
	 * Flags such as this one and isForbid are strings, not booleans, so checks must compare text.
	 */
	private String isFamilyLeader;

	private Group group;

	private String avatar;

	private String guardLevel;

	private String nickName;

	/**
	 * The richer, anchor, guard and plain levels are strings, while only vipLevel is an int, which
	 * reads 0 until set; compared as text, "10" sorts before "9".
	 */
	private String richerLevel;

	private int vipLevel;

	private String anchorLevel;

	private String manageType;

	private String isForbid;
	private String level;
	private String platform;
	private CarInfo carInfo;

	public String getAccountId() {
		return accountId;
	}

	public String getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public Group getGroup() {
		return group;
	}

	public String getGuardLevel() {
		return guardLevel;
	}

	public String getIsFamilyLeader() {
		return isFamilyLeader;
	}

	public String getIsForbid() {
		return isForbid;
	}

	public String getLevel() {
		return level;
	}

	public String getManageType() {
		return manageType;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPlatform() {
		return platform;
	}

	public String getRicherLevel() {
		return richerLevel;
	}

	public String getUid() {
		return uid;
	}

	public String getUserId() {
		return userId;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setGuardLevel(String guardLevel) {
		this.guardLevel = guardLevel;
	}

	public void setIsFamilyLeader(String isFamilyLeader) {
		this.isFamilyLeader = isFamilyLeader;
	}

	public void setIsForbid(String isForbid) {
		this.isForbid = isForbid;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setManageType(String manageType) {
		this.manageType = manageType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setRicherLevel(String richerLevel) {
		this.richerLevel = richerLevel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	@Override
	public String toString() {
		// Group and CarInfo are joined through their own toString, and null references print as
		// "null" rather than throwing.
		return "UserdataBean [accountId=" + accountId + ", name=" + name + ", uid=" + uid + ", userId=" + userId + ", isFamilyLeader="
				+ isFamilyLeader + ", group=" + group + ", avatar=" + avatar + ", guardLevel=" + guardLevel + ", nickName=" + nickName
				+ ", richerLevel=" + richerLevel + ", vipLevel=" + vipLevel + ", anchorLevel=" + anchorLevel + ", manageType=" + manageType
				+ ", isForbid=" + isForbid + ", level=" + level + ", platform=" + platform + ", carInfo=" + carInfo + "]";
	}

}
