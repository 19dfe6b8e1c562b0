/*
 * Holds the anchor detail fields and moves the whole tree through a Parcel: eight strings, a
 * nested level record and a list of cities. The parcel constructor reads the values in exactly the
 * order writeToParcel writes them. The nested LevelInfoBean and CityListBean each bring their own
 * CREATOR for that step.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The anchor's own details ("data" of the anchor detail endpoint): profile, room password setting,
 * manager count, poster flag, levels and the cities to pick a birthplace from. Parcelable, so the
 * detail screen can hand it to the city, manager and password screens.
 */
public class AnchorDetailBean implements Parcelable {
	private String avatar;
	private String nickName;
	private String roomId;
	private String birth;
	/**
	 * Every flag and count here, such as usePwd, cmanager and isposer, is kept as text, so callers
	 * compare strings or parse them rather than test numbers.
	 */
	private String usePwd;
	private String roomPwd;
	private String cmanager;
	private String isposer;
	private LevelInfoBean levelInfo;
	/**
	 * May be null. writeTypedList writes a null list as a marker, and createTypedArrayList then
	 * answers null again.
	 */
	private List<CityListBean> cityList;

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getBirth() {
		return birth;
	}

	public String getUsePwd() {
		return usePwd;
	}

	public String getRoomPwd() {
		return roomPwd;
	}

	public String getCmanager() {
		return cmanager;
	}

	public String getIsposer() {
		return isposer;
	}

	public LevelInfoBean getLevelInfo() {
		return levelInfo;
	}

	public List<CityListBean> getCityList() {
		return cityList;
	}

	/**
	 * The anchor's levels; vipLevel is a number, the others come as text.
	 */
	public static class LevelInfoBean implements Parcelable {
		private int vipLevel;
		private String anchorLevel;
		private String richerLevel;
		private String fansLevel;

		public int getVipLevel() {
			return vipLevel;
		}

		public String getAnchorLevel() {
			return anchorLevel;
		}

		public String getRicherLevel() {
			return richerLevel;
		}

		public String getFansLevel() {
			return fansLevel;
		}

		public LevelInfoBean() {
		}

		/**
		 * Reads the int first and then the three strings, the same order writeToParcel uses;
		 * changing one order without the other shifts every later value.
		 */
		protected LevelInfoBean(Parcel in) {
			vipLevel = in.readInt();
			anchorLevel = in.readString();
			richerLevel = in.readString();
			fansLevel = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(vipLevel);
			dest.writeString(anchorLevel);
			dest.writeString(richerLevel);
			dest.writeString(fansLevel);
		}

		/**
		 * Found by readParcelable in the outer parcel constructor through the class loader passed
		 * there; without this public static CREATOR that read fails.
		 */
		public static final Creator<LevelInfoBean> CREATOR = new Creator<LevelInfoBean>() {
			@Override
			public LevelInfoBean createFromParcel(Parcel in) {
				return new LevelInfoBean(in);
			}

			@Override
			public LevelInfoBean[] newArray(int size) {
				return new LevelInfoBean[size];
			}
		};
	}

	/**
	 * A city the anchor can give as birthplace.
	 */
	public static class CityListBean implements Parcelable {
		private String name;

		public String getName() {
			return name;
		}

		public CityListBean() {
		}

		protected CityListBean(Parcel in) {
			name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
		}

		/**
		 * Passed straight to createTypedArrayList by the outer constructor to rebuild each city.
		 */
		public static final Creator<CityListBean> CREATOR = new Creator<CityListBean>() {
			@Override
			public CityListBean createFromParcel(Parcel in) {
				return new CityListBean(in);
			}

			@Override
			public CityListBean[] newArray(int size) {
				return new CityListBean[size];
			}
		};
	}

	/**
	 * Leaves every field null; the class has no setters, so only direct field access or the parcel
	 * constructor fills it.
	 */
	public AnchorDetailBean() {
	}

	/**
	 * Reads back in writeToParcel's order: eight strings, then the level record, then the city
	 * list.
	 */
	protected AnchorDetailBean(Parcel in) {
		avatar = in.readString();
		nickName = in.readString();
		roomId = in.readString();
		birth = in.readString();
		usePwd = in.readString();
		roomPwd = in.readString();
		cmanager = in.readString();
		isposer = in.readString();
		// A levelInfo written as null comes back as null here.
		levelInfo = in.readParcelable(LevelInfoBean.class.getClassLoader());
		cityList = in.createTypedArrayList(CityListBean.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(avatar);
		dest.writeString(nickName);
		dest.writeString(roomId);
		dest.writeString(birth);
		dest.writeString(usePwd);
		dest.writeString(roomPwd);
		dest.writeString(cmanager);
		dest.writeString(isposer);
		dest.writeParcelable(levelInfo, flags);
		// Writes a count and then each city through its own writeToParcel, without class names,
		// which is why reading needs CityListBean.CREATOR given explicitly.
		dest.writeTypedList(cityList);
	}

	public static final Creator<AnchorDetailBean> CREATOR = new Creator<AnchorDetailBean>() {
		@Override
		public AnchorDetailBean createFromParcel(Parcel in) {
			return new AnchorDetailBean(in);
		}

		@Override
		public AnchorDetailBean[] newArray(int size) {
			return new AnchorDetailBean[size];
		}
	};
}
