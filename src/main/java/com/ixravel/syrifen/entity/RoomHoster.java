/*
 * Describes a room host's profile: identity, balances, experience and level values for several
 * ranking tracks, fan progress, management type and family. Almost every field is a string,
 * numeric ones included, so callers parse them when they need numbers; only vipLevel is an int.
 * The class implements Parcelable so the profile can move between Android components, and toString
 * gives a one-line dump.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and set directly. Only userId has an initializer, an empty string, and the
 * Parcel constructor then overwrites it with whatever was written, which may be null.
 */
public class RoomHoster implements Parcelable {
    /**
     * 主播id
     */
    public String userId = "";

    /**
     * 主播假ID
     */
    public String accountId;

    /**
     * 名称
     */
    public String name;

    /**
     * 金币
     */
    public String coin;

    /**
     * 积分
     */
    public String cash;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 性别
     */
    public String gender;

    /**
     * 所在地
     */
    public String location;

    /**
     * vip积分
     */
    public String vipExp;

    /**
     * 主播积分
     */
    public String anchorExp;

    /**
     * 富豪积分
     */
    public String richerExp;

    /**
     * 魅力积分
     */
    public String charmExp;

    // -----------------------------------------

    /**
     * vip等级
     */
    public int vipLevel;

    /**
     * 主播等级
     */
    public String anchorLevel;

    /**
     * 富豪等级
     */
    public String richerLevel;

    /**
     * 魅力等级
     */
    public String charmLevel;

    /**
     * 主播到下一等级的积分
     */
    public String anchorLevelHigher;

    /**
     * 主播已获积分
     */
    public String anchorLevelLower;

    /**
     * 富豪到下一等级的积分
     */
    public String richerLevelHigher;

    /**
     * 富豪已获积分
     */
    public String richerLevelLower;

    /**
     * 粉丝值
     */
    public String fansExp;

    /**
     * 粉丝等级
     */
    public String fansLevel;

    /**
     * 粉丝下一级要到达的粉丝值
     */
    public String fansNextExp;

    /**
     * 粉丝下一级还差的粉丝值
     */
    public String fansNextNeedExp;

    /**
     * 主播管理的类型-----------0：普通主播标记 1.超管 2.公会长
     */
    public String manageType;

    /**
     * 所属工会
     */
    public FamilyInfo familyInfo;

    @Override
    public String toString() {
        // Lists every field except familyInfo. vipLevel prints as a number and the others print as
        // raw strings, with null shown as "null".
        return "RoomHoster [userId=" + userId + ", accountId=" + accountId + ", name=" + name + ", coin=" + coin + ", cash=" + cash + ", avatar=" + avatar + ", gender=" + gender + ", location="
                + location + ", vipExp=" + vipExp + ", anchorExp=" + anchorExp + ", richerExp=" + richerExp + ", charmExp=" + charmExp + ", vipLevel=" + vipLevel + ", anchorLevel=" + anchorLevel
                + ", richerLevel=" + richerLevel + ", charmLevel=" + charmLevel + ", anchorLevelHigher=" + anchorLevelHigher + ", anchorLevelLower=" + anchorLevelLower + ", richerLevelHigher="
                + richerLevelHigher + ", richerLevelLower=" + richerLevelLower + ", fansExp=" + fansExp + ", fansLevel=" + fansLevel + ", fansNextExp=" + fansNextExp + ", fansNextNeedExp="
                + fansNextNeedExp + ", manageType=" + manageType + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 26 values in a fixed order: 12 strings, the int vipLevel, 12 more strings, and then
     * familyInfo. The reading constructor must consume them in exactly this order and with the
     * same types, so a new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.accountId);
        dest.writeString(this.name);
        dest.writeString(this.coin);
        dest.writeString(this.cash);
        dest.writeString(this.avatar);
        dest.writeString(this.gender);
        dest.writeString(this.location);
        dest.writeString(this.vipExp);
        dest.writeString(this.anchorExp);
        dest.writeString(this.richerExp);
        dest.writeString(this.charmExp);
        // This is the only int in the sequence; reading it back with readString would shift every
        // later field.
        dest.writeInt(this.vipLevel);
        dest.writeString(this.anchorLevel);
        dest.writeString(this.richerLevel);
        dest.writeString(this.charmLevel);
        dest.writeString(this.anchorLevelHigher);
        dest.writeString(this.anchorLevelLower);
        dest.writeString(this.richerLevelHigher);
        dest.writeString(this.richerLevelLower);
        dest.writeString(this.fansExp);
        dest.writeString(this.fansLevel);
        dest.writeString(this.fansNextExp);
        dest.writeString(this.fansNextNeedExp);
        dest.writeString(this.manageType);
        // writeParcelable stores the class name ahead of the object's data so the reader can find
        // the matching CREATOR. A null familyInfo is written as a null marker and reads back as
        // null.
        dest.writeParcelable(this.familyInfo, flags);
    }

    /**
     * Mirrors writeToParcel: each read matches the write at the same position and with the same
     * type.
     */
    protected RoomHoster(Parcel in) {
        this.userId = in.readString();
        this.accountId = in.readString();
        this.name = in.readString();
        this.coin = in.readString();
        this.cash = in.readString();
        this.avatar = in.readString();
        this.gender = in.readString();
        this.location = in.readString();
        this.vipExp = in.readString();
        this.anchorExp = in.readString();
        this.richerExp = in.readString();
        this.charmExp = in.readString();
        this.vipLevel = in.readInt();
        this.anchorLevel = in.readString();
        this.richerLevel = in.readString();
        this.charmLevel = in.readString();
        this.anchorLevelHigher = in.readString();
        this.anchorLevelLower = in.readString();
        this.richerLevelHigher = in.readString();
        this.richerLevelLower = in.readString();
        this.fansExp = in.readString();
        this.fansLevel = in.readString();
        this.fansNextExp = in.readString();
        this.fansNextNeedExp = in.readString();
        this.manageType = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, so FamilyInfo's own loader is passed.
        this.familyInfo = in.readParcelable(FamilyInfo.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate arrays when
     * unparcelling several hosts.
     */
    public static final Creator<RoomHoster> CREATOR = new Creator<RoomHoster>() {
        @Override
        public RoomHoster createFromParcel(Parcel source) {
            return new RoomHoster(source);
        }

        @Override
        public RoomHoster[] newArray(int size) {
            return new RoomHoster[size];
        }
    };
}
