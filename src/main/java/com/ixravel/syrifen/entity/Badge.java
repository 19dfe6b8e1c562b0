/*
 * Carries one badge name and moves it through a Parcel as a single string.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A badge in a user's badge list; its image is ApiUrls.badgeImageBase + configName + ".png".
 */
public class Badge implements Parcelable {
	/**
	 * Public and mutable, and the only state written to the parcel.
	 */
	public String configName;

	public Badge() {
	}

	protected Badge(Parcel in) {
		configName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(configName);
	}

	/**
	 * Lets Parcel readers such as createTypedArrayList rebuild badges.
	 */
	public static final Creator<Badge> CREATOR = new Creator<Badge>() {
		@Override
		public Badge createFromParcel(Parcel in) {
			return new Badge(in);
		}

		@Override
		public Badge[] newArray(int size) {
			return new Badge[size];
		}
	};
}
