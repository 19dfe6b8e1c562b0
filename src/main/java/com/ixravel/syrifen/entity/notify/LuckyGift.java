/*
 * Holds one lucky-gift notice for display: a nickname and avatar, the gift name and host uid, a
 * flower flag, and the play time, price, multiple and background noted on their fields.
 */
package com.ixravel.syrifen.entity.notify;

public class LuckyGift {

	private String nickName;

	private String giftName;

	private String hostUid;

	/**
	 * A string flag that this class stores but does not interpret.
	 */
	private String isFlower;
	// 播放时间
	private String showTime;

	private String avatar;
	// 礼物配置名称
	private String giftConfigName;
	// 礼物价格
	private String price;
	// 中奖倍数
	private String multiple;
	// 背景
	private String backPic;

	public String getAvatar() {
		return avatar;
	}

	public String getBackPic() {
		return backPic;
	}

	public String getGiftConfigName() {
		return giftConfigName;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getHostUid() {
		return hostUid;
	}

	public String getIsFlower() {
		return isFlower;
	}

	public String getMultiple() {
		return multiple;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPrice() {
		return price;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	public void setGiftConfigName(String giftConfigName) {
		this.giftConfigName = giftConfigName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setHostUid(String hostUid) {
		this.hostUid = hostUid;
	}

	public void setIsFlower(String isFlower) {
		this.isFlower = isFlower;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	@Override
	public String toString() {
		// backPic is the only field that toString leaves out.
		return "LuckyGift [nickName=" + nickName + ", giftName=" + giftName + ", hostUid=" + hostUid + ", isFlower=" + isFlower + ", showTime="
				+ showTime + ", avatar=" + avatar + ", giftConfigName=" + giftConfigName + ", price=" + price + ", multiple=" + multiple + "]";
	}

}
