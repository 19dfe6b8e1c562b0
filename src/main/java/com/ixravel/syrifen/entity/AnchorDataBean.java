/*
 * Carries an anchor's profile strings, level info, badges and a fans flag, and moves them between
 * Android components as a Parcelable. Parcel data carries no field names, so the position of each
 * value alone decides which field it lands in on the other side. The framework rebuilds instances
 * through CREATOR, which calls the Parcel constructor.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnchorDataBean implements Parcelable{
    public String nickName;
	public String shortName;
    public String birthday;
	public String signature;
	public String familyName;
	public String roomId;
	public String location;
	public String gender;
	public String avatar;
	public String publicTime;
	public String uid;
	public UserLevelInfo levelInfo;
	public boolean isFans;
	public List<Badge> badge;

	/**
	 * Read order must match writeToParcel: eleven Strings, the level info, then the badge list,
	 * then the isFans byte.
	 */
	protected AnchorDataBean(Parcel in) {
		nickName = in.readString();
		shortName = in.readString();
		birthday = in.readString();
		signature = in.readString();
		familyName = in.readString();
		roomId = in.readString();
		location = in.readString();
		gender = in.readString();
		avatar = in.readString();
		publicTime = in.readString();
		uid = in.readString();
		// levelInfo travels by Java serialization, so UserLevelInfo has to be Serializable; a null
		// written here reads back as null.
		levelInfo = (UserLevelInfo) in.readSerializable();
		// createTypedArrayList returns null when writeTypedList was given a null list, otherwise a
		// new list whose items Badge.CREATOR rebuilds.
		badge = in.createTypedArrayList(Badge.CREATOR);
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		isFans = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickName);
		dest.writeString(shortName);
		dest.writeString(birthday);
		dest.writeString(signature);
		dest.writeString(familyName);
		dest.writeString(roomId);
		dest.writeString(location);
		dest.writeString(gender);
		dest.writeString(avatar);
		dest.writeString(publicTime);
		dest.writeString(uid);
		dest.writeSerializable(levelInfo);
		dest.writeTypedList(badge);
		dest.writeByte((byte) (isFans ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * newArray only allocates the array, leaving every slot null for the framework to fill.
	 */
	public static final Creator<AnchorDataBean> CREATOR = new Creator<AnchorDataBean>() {
		@Override
		public AnchorDataBean createFromParcel(Parcel in) {
			return new AnchorDataBean(in);
		}

		@Override
		public AnchorDataBean[] newArray(int size) {
			return new AnchorDataBean[size];
		}
	};
}
