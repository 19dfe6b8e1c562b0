/*
 * Models a chat participant: ids, names, avatar, several levels, forbid and management values, an
 * anchor flag, badges, and nested CarInfo and Group objects. It is Parcelable so it can pass
 * between Android components. The Parcel constructor and writeToParcel list all 22 fields in the
 * same order and with the same types, and CarInfo and Group go through their own CREATORs.
 * guardLevel is stored as text but exposed as an int by its getter and setter. toString prints
 * every field.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ChatUser implements Parcelable {

    /**
     * userId and uid are separate strings with separate accessors; nothing in this class keeps
     * them in step.
     */
    private String userId;
    private String uid;
    private String name;
    private String nickName;
    private String avatar;
    private int vipLevel;
    /**
     * anchorLevel is a String while vipLevel and richerLevel are ints, so each needs its own
     * handling when compared.
     */
    private String anchorLevel;
    private int richerLevel;
    private int isForbid;
    /**
     * Stored as text; getGuardLevel parses it, so a non-numeric value placed here by a parcel
     * would make that getter throw NumberFormatException.
     */
    private String guardLevel;
    private boolean isAnchor;
    private CarInfo carInfo;
    private Group group;
    private String platform;

    private int newLevel;
    private int oldLevel;
    private List<Badge> badge;
    private int manageType;
    /**
     * Starts at 1 for objects made with the no-arg constructor; a parcel overwrites it with the
     * written value.
     */
    public int onLine = 1;
    public int level;
    public int isRepeat;

    public int isFamilyLeader;

    /**
     * Leaves every field at its default except onLine, which its initializer sets to 1.
     */
    public ChatUser() {
    }

    /**
     * carInfo, group and badge print through their own toString, and null fields print as the text
     * null.
     */
    @Override
    public String toString() {
        return "ChatUser [userId=" + userId + ", uid=" + uid + ", name=" + name + ", nickName=" + nickName + ", avatar="
                + avatar + ", vipLevel=" + vipLevel + ", anchorLevel=" + anchorLevel + ", richerLevel=" + richerLevel
                + ", isForbid=" + isForbid + ", guardLevel=" + guardLevel + ", carInfo=" + carInfo + ", group=" + group
                + ", manageType=" + manageType + ", platform=" + platform + ", newLevel=" + newLevel + ", oldLevel="
                + oldLevel + ", isAnchor=" + isAnchor + ", badge=" + badge + ", onLine=" + onLine + ", level=" + level
                + ", isRepeat=" + isRepeat + ", isFamilyLeader=" + isFamilyLeader + "]";
    }

    /**
     * Reads in the order writeToParcel writes, which differs from declaration order: carInfo and
     * group come before manageType, and isAnchor comes after oldLevel.
     */
    protected ChatUser(Parcel in) {
        userId = in.readString();
        uid = in.readString();
        name = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        vipLevel = in.readInt();
        anchorLevel = in.readString();
        richerLevel = in.readInt();
        isForbid = in.readInt();
        guardLevel = in.readString();
        // The class loader lets readParcelable locate CarInfo.CREATOR; a null written by
        // writeParcelable reads back as null.
        carInfo = in.readParcelable(CarInfo.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
        manageType = in.readInt();
        platform = in.readString();
        newLevel = in.readInt();
        oldLevel = in.readInt();
        // Any nonzero byte reads as true.
        isAnchor = in.readByte() != 0;
        // A null badge list written by writeTypedList comes back null rather than empty.
        badge = in.createTypedArrayList(Badge.CREATOR);
        // The parcelled onLine replaces the initializer's default of 1.
        onLine = in.readInt();
        level = in.readInt();
        isRepeat = in.readInt();
        isFamilyLeader = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeInt(vipLevel);
        dest.writeString(anchorLevel);
        dest.writeInt(richerLevel);
        dest.writeInt(isForbid);
        dest.writeString(guardLevel);
        // writeParcelable records the class name before the object's own fields, which is how
        // readParcelable knows which CREATOR to call.
        dest.writeParcelable(carInfo, flags);
        dest.writeParcelable(group, flags);
        dest.writeInt(manageType);
        dest.writeString(platform);
        dest.writeInt(newLevel);
        dest.writeInt(oldLevel);
        // Written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isAnchor ? 1 : 0));
        dest.writeTypedList(badge);
        dest.writeInt(onLine);
        dest.writeInt(level);
        dest.writeInt(isRepeat);
        dest.writeInt(isFamilyLeader);
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls this to rebuild ChatUser objects, including ones nested inside other
     * parcels.
     */
    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };

    public boolean isAnchor() {
        return isAnchor;
    }

    public String getAnchorLevel() {
        return anchorLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public Group getGroup() {
        return group;
    }

    public int getIsForbid() {
        return isForbid;
    }

    public int getManageType() {
        return manageType;
    }

    public String getName() {
        return name;
    }

    public int getNewLevel() {
        return newLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOldLevel() {
        return oldLevel;
    }

    public int getRicherLevel() {
        return richerLevel;
    }

    public String getUid() {
        return uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setAnchorLevel(String anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setIsForbid(int isForbid) {
        this.isForbid = isForbid;
    }

    public void setManageType(int manageType) {
        this.manageType = manageType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewLevel(int newLevel) {
        this.newLevel = newLevel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOldLevel(int oldLevel) {
        this.oldLevel = oldLevel;
    }

    public void setRicherLevel(int richerLevel) {
        this.richerLevel = richerLevel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Null or empty text maps to 0; otherwise the string is parsed, so "3" gives 3, and a
     * non-numeric string throws NumberFormatException.
     */
    public int getGuardLevel() {
        return TextUtils.isEmpty(guardLevel) ? 0 : Integer.parseInt(guardLevel);
    }

    /**
     * Stores the int as text, so setGuardLevel(5) stores "5" and getGuardLevel parses it back to
     * 5.
     */
    public void setGuardLevel(int guardLevel) {
        this.guardLevel = String.valueOf(guardLevel);
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<Badge> getBadge() {
        return badge;
    }

    /**
     * Keeps the given list by reference; later changes to it by the caller are visible here.
     */
    public void setBadge(List<Badge> badge) {
        this.badge = badge;
    }

    public void setIsFamilyLeader(int isFamilyLeader) {
        this.isFamilyLeader = isFamilyLeader;
    }

    public int getIsFamilyLeader() {
        return isFamilyLeader;
    }
}
