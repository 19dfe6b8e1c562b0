/*
 * Room state, meaning ids, title, status strings and ints, text fields and int switches, plus
 * nested SpecialActivity and RewardConfig objects, sent across Android Parcels. The only
 * constructor takes a Parcel and reads fields in the same order writeToParcel writes them, with
 * the two nested objects last. toString lists every scalar field but leaves out the nested
 * objects.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRoomInfo implements Parcelable {

	public String roomId;
	public String roomTitle;
	public int liveStatus;
	public String showStatus;
	public String announcement;
	/**
	 * Robot count is held as a String, so callers parse it if they need a number.
	 */
	public String roomRobotCount;
	public String poster;
	public String publicTime;
	public int useAccelarate;  //是否启动了加速
	public int publishRoute;
	public int isOpenVideo; // 是否开启视频、发图、评论
	public SpecialActivity activity;
	public RewardConfig rewardConfig;

	protected LiveRoomInfo(Parcel src) {
		roomId = src.readString();
		roomTitle = src.readString();
		liveStatus = src.readInt();
		showStatus = src.readString();
		announcement = src.readString();
		roomRobotCount = src.readString();
		poster = src.readString();
		publicTime = src.readString();
		useAccelarate = src.readInt();
		publishRoute = src.readInt();
		isOpenVideo = src.readInt();
		// Each nested object is read with its own class's loader so the Parcel can resolve
		// SpecialActivity and RewardConfig; a null written by writeParcelable reads back as null.
		activity = src.readParcelable(SpecialActivity.class.getClassLoader());
		rewardConfig = src.readParcelable(RewardConfig.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(roomId);
		parcel.writeString(roomTitle);
		parcel.writeInt(liveStatus);
		parcel.writeString(showStatus);
		parcel.writeString(announcement);
		parcel.writeString(roomRobotCount);
		parcel.writeString(poster);
		parcel.writeString(publicTime);
		parcel.writeInt(useAccelarate);
		parcel.writeInt(publishRoute);
		parcel.writeInt(isOpenVideo);
		// Passes the same flags on to the nested objects; activity then rewardConfig must stay in
		// the order the constructor reads them.
		parcel.writeParcelable(activity,flag);
		parcel.writeParcelable(rewardConfig, flag);
	}
	public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
		// 从Parcel中读取数据
		public LiveRoomInfo createFromParcel(Parcel p) {
			return new LiveRoomInfo(p);
		}
		public LiveRoomInfo[] newArray(int size) {
			return new LiveRoomInfo[size];
		}
	};
	@Override
	public String toString() {
		// activity and rewardConfig are not included in this text.
		return "LiveRoomInfo [roomId=" + roomId + ", roomTitle=" + roomTitle
				+ ", liveStatus=" + liveStatus + ", showStatus=" + showStatus
				+ ", announcement=" + announcement + ", roomRobotCount="
				+ roomRobotCount + ", poster=" + poster + ", publicTime="
				+ publicTime + ", useAccelarate=" + useAccelarate
				+ ", publishRoute=" + publishRoute + ", isOpenVideo=" + isOpenVideo + "]";
	}

}
