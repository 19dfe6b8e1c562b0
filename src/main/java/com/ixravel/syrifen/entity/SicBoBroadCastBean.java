/*
 * A read-only pair of message type and text that travels through a Parcel; with no setters, the
 * fields change only through direct field access or the parcel constructor.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A SicBo message for the PC room chat: type TYPE_CHAT_STRING or TYPE_BROADCAST_STRING, and its text.
 */
public class SicBoBroadCastBean implements Parcelable {
	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public SicBoBroadCastBean() {
	}

	/**
	 * type is read before content, to match writeToParcel; swapping either order would put the
	 * text in type.
	 */
	protected SicBoBroadCastBean(Parcel in) {
		type = in.readString();
		content = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(content);
	}

	public static final Creator<SicBoBroadCastBean> CREATOR = new Creator<SicBoBroadCastBean>() {
		@Override
		public SicBoBroadCastBean createFromParcel(Parcel in) {
			return new SicBoBroadCastBean(in);
		}

		@Override
		public SicBoBroadCastBean[] newArray(int size) {
			return new SicBoBroadCastBean[size];
		}
	};
}
