/*
 * Holds one user's profile, levels, balances and state flags, and moves all of them through a
 * Parcel. The parcel constructor reads the thirty fields in the exact order writeToParcel writes
 * them, using the Parcel call that matches each field's type. isLiving is the only value derived
 * from the fields.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the user, rank, fans and attention endpoints send it (Gson names). Levels and counts
 * come as text, like LiveUser; cash may hold a fraction. Parcelable so it can travel in a Bundle; setters for fastjson, which fills only through them.
 */
public class UserModel implements Parcelable {
	private String uid;
	private String nickName;
	private String avatar;
	private String signature;
	private String telephone;
	private String userName;
	private String roomId;
	private String anchorLevel;
	private String richerLevel;
	private String fansLevel;
	/**
	 * vipLevel is the one level kept as an int; the three levels above it are strings and need
	 * parsing before they can be compared.
	 */
	private int vipLevel;
	/**
	 * cash and income are doubles, so fractional amounts survive; coin and points are whole longs.
	 */
	private double cash;
	private long coin;
	private long points;
	private double income;
	private String fanscount;
	private String focuscount;
	/**
	 * Only the value 1 makes isLiving true; any other number, including the default 0, reads as
	 * not live.
	 */
	private int liveStatus;
	private int isOpenVideo;
	private int signAnchor;
	private int signStatus;
	private int signLevel;
	/**
	 * isOpenSign and canSetUserName are text, while the sign and password flags next to them are
	 * ints.
	 */
	private String isOpenSign;
	private int canSetPassword;
	private String canSetUserName;
	/**
	 * A boolean whose getter is isFans and whose setter is setFans, without the 'is' prefix; it is
	 * parcelled as one byte.
	 */
	private boolean isFans;
	private String familyId;
	/**
	 * name is a separate field from nickName and userName, and setting one never changes the
	 * others.
	 */
	private String name;
	private String shortName;
	private String logo;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getAnchorLevel() {
		return anchorLevel;
	}

	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public String getRicherLevel() {
		return richerLevel;
	}

	public void setRicherLevel(String richerLevel) {
		this.richerLevel = richerLevel;
	}

	public String getFansLevel() {
		return fansLevel;
	}

	public void setFansLevel(String fansLevel) {
		this.fansLevel = fansLevel;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public String getFanscount() {
		return fanscount;
	}

	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}

	public String getFocuscount() {
		return focuscount;
	}

	public void setFocuscount(String focuscount) {
		this.focuscount = focuscount;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public int getIsOpenVideo() {
		return isOpenVideo;
	}

	public void setIsOpenVideo(int isOpenVideo) {
		this.isOpenVideo = isOpenVideo;
	}

	public int getSignAnchor() {
		return signAnchor;
	}

	public void setSignAnchor(int signAnchor) {
		this.signAnchor = signAnchor;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public int getSignLevel() {
		return signLevel;
	}

	public void setSignLevel(int signLevel) {
		this.signLevel = signLevel;
	}

	public String getIsOpenSign() {
		return isOpenSign;
	}

	public void setIsOpenSign(String isOpenSign) {
		this.isOpenSign = isOpenSign;
	}

	public int getCanSetPassword() {
		return canSetPassword;
	}

	public void setCanSetPassword(int canSetPassword) {
		this.canSetPassword = canSetPassword;
	}

	public String getCanSetUserName() {
		return canSetUserName;
	}

	public void setCanSetUserName(String canSetUserName) {
		this.canSetUserName = canSetUserName;
	}

	public boolean isFans() {
		return isFans;
	}

	public void setFans(boolean isFans) {
		this.isFans = isFans;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * True while the user's room is live (liveStatus 1).
	 */
	public boolean isLiving() {
		// For example, a liveStatus of 2 or -1 both give false.
		return liveStatus == 1;
	}

	/**
	 * Leaves strings null, numbers 0 and isFans false until the setters or the parcel constructor
	 * fill them.
	 */
	public UserModel() {
	}

	/**
	 * Must mirror writeToParcel field for field: the ten strings, then vipLevel, cash, coin,
	 * points and income, and so on. A Parcel carries no field names, so reading one item out of
	 * order shifts every value after it.
	 */
	protected UserModel(Parcel in) {
		uid = in.readString();
		nickName = in.readString();
		avatar = in.readString();
		signature = in.readString();
		telephone = in.readString();
		userName = in.readString();
		roomId = in.readString();
		anchorLevel = in.readString();
		richerLevel = in.readString();
		fansLevel = in.readString();
		vipLevel = in.readInt();
		// Each number uses the reader for its declared type, readDouble for cash and income and
		// readLong for coin and points; a readInt in place of a long would take 4 bytes instead of
		// 8 and misalign the rest.
		cash = in.readDouble();
		coin = in.readLong();
		points = in.readLong();
		income = in.readDouble();
		fanscount = in.readString();
		focuscount = in.readString();
		liveStatus = in.readInt();
		isOpenVideo = in.readInt();
		signAnchor = in.readInt();
		signStatus = in.readInt();
		signLevel = in.readInt();
		isOpenSign = in.readString();
		canSetPassword = in.readInt();
		canSetUserName = in.readString();
		// The boolean travels as a byte, and any non-zero byte means true.
		isFans = in.readByte() != 0;
		familyId = in.readString();
		name = in.readString();
		shortName = in.readString();
		logo = in.readString();
	}

	/**
	 * 0 means the parcel holds no file descriptors, which is so because all thirty fields are
	 * strings and numbers.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order sets the layout the parcel constructor reads, so a new field must be
		// added at the same position in both.
		dest.writeString(uid);
		dest.writeString(nickName);
		dest.writeString(avatar);
		dest.writeString(signature);
		dest.writeString(telephone);
		dest.writeString(userName);
		dest.writeString(roomId);
		dest.writeString(anchorLevel);
		dest.writeString(richerLevel);
		dest.writeString(fansLevel);
		dest.writeInt(vipLevel);
		dest.writeDouble(cash);
		dest.writeLong(coin);
		dest.writeLong(points);
		dest.writeDouble(income);
		dest.writeString(fanscount);
		dest.writeString(focuscount);
		dest.writeInt(liveStatus);
		dest.writeInt(isOpenVideo);
		dest.writeInt(signAnchor);
		dest.writeInt(signStatus);
		dest.writeInt(signLevel);
		dest.writeString(isOpenSign);
		dest.writeInt(canSetPassword);
		dest.writeString(canSetUserName);
		// Writes 1 for true and 0 for false, the byte the constructor tests against 0.
		dest.writeByte((byte) (isFans ? 1 : 0));
		dest.writeString(familyId);
		dest.writeString(name);
		dest.writeString(shortName);
		dest.writeString(logo);
	}

	/**
	 * Used by Parcel and Bundle readers to rebuild a UserModel; newArray lets them make typed
	 * arrays of a given size.
	 */
	public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
		@Override
		public UserModel createFromParcel(Parcel in) {
			return new UserModel(in);
		}

		@Override
		public UserModel[] newArray(int size) {
			return new UserModel[size];
		}
	};
}
