/*
 * Carries feature switches and two URLs for special activities. It is Parcelable so it can be
 * passed between Android components.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialActivity implements Parcelable {
	private int checkRedPacket;// 弹出红包 0：不弹 1：弹出
	private String vieUrl;
	private int redPacket;// 红包开关 0：关 1：开
	private String reddetailUrl;
	private int rewardBox;// 开矿宝箱开关 0：关 1：开
	private int betPoints;// 是否显示打码积分 0：否 1：是

	public int getBetPoints() {
		return betPoints;
	}

	public int getCheckRedPacket() {
		return checkRedPacket;
	}

	public int getRedPacket() {
		return redPacket;
	}

	public String getReddetailUrl() {
		return reddetailUrl;
	}

	public int getRewardBox() {
		return rewardBox;
	}

	public String getVieUrl() {
		return vieUrl;
	}

	public void setBetPoints(int betPoints) {
		this.betPoints = betPoints;
	}

	public void setCheckRedPacket(int checkRedPacket) {
		this.checkRedPacket = checkRedPacket;
	}

	public void setRedPacket(int redPacket) {
		this.redPacket = redPacket;
	}

	public void setReddetailUrl(String reddetailUrl) {
		this.reddetailUrl = reddetailUrl;
	}

	public void setRewardBox(int rewardBox) {
		this.rewardBox = rewardBox;
	}

	public void setVieUrl(String vieUrl) {
		this.vieUrl = vieUrl;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is rewardBox, betPoints, vieUrl, reddetailUrl, redPacket,
		// checkRedPacket, which differs from the field declaration order. The Parcel constructor
		// follows this write order, so changing one side without the other mixes up the values.
		dest.writeInt(this.rewardBox);
		dest.writeInt(this.betPoints);
		dest.writeString(this.vieUrl);
		dest.writeString(this.reddetailUrl);
		dest.writeInt(this.redPacket);
		dest.writeInt(this.checkRedPacket);
	}
	
	/**
	 * Reads in writeToParcel's order. The first two values are both ints, so swapping those reads
	 * would silently exchange the rewardBox and betPoints switches.
	 */
	protected SpecialActivity(Parcel in) {
		this.rewardBox = in.readInt();
		this.betPoints = in.readInt();
		this.vieUrl = in.readString();
		this.reddetailUrl = in.readString();
		this.redPacket = in.readInt();
		this.checkRedPacket = in.readInt();
	}

	/**
	 * Android uses this to recreate single instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<SpecialActivity> CREATOR = new Parcelable.Creator<SpecialActivity>() {
		@Override
		public SpecialActivity createFromParcel(Parcel source) {
			return new SpecialActivity(source);
		}

		@Override
		public SpecialActivity[] newArray(int size) {
			return new SpecialActivity[size];
		}
	};

}
