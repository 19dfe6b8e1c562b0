package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The guild (family) a user belongs to: its short name and whether the user leads it (1).
 */
public class Group implements Parcelable {
	public String shortName;
	public int isLeader;

	public Group() {
	}

	protected Group(Parcel in) {
		shortName = in.readString();
		isLeader = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shortName);
		dest.writeInt(isLeader);
	}

	public static final Creator<Group> CREATOR = new Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel in) {
			return new Group(in);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};
}
