/*
 * Holds one family short name, read-only from outside, and moves it through a Parcel as a single
 * string.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The family of a room host (RoomHoster.familyInfo); its short name is shown as a badge.
 */
public class FamilyInfo implements Parcelable {
	private String shortName;

	public String getShortName() {
		return shortName;
	}

	public FamilyInfo() {
	}

	/**
	 * Reads the one string writeToParcel writes; a null name comes back through the round trip as
	 * null.
	 */
	protected FamilyInfo(Parcel in) {
		shortName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shortName);
	}

	public static final Creator<FamilyInfo> CREATOR = new Creator<FamilyInfo>() {
		@Override
		public FamilyInfo createFromParcel(Parcel in) {
			return new FamilyInfo(in);
		}

		@Override
		public FamilyInfo[] newArray(int size) {
			return new FamilyInfo[size];
		}
	};
}
