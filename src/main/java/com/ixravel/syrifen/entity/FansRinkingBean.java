/*
 * Holds one entry's richerLevel, amount, uid, avatar and nickName and carries it across Android
 * Parcels. The Parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * CREATOR is what the framework calls to rebuild instances.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FansRinkingBean implements Parcelable{
    public String richerLevel;
    public long amount;
    public String uid;
    public String avatar;
    public String nickName;
    /**
     * Read order must match writeToParcel field for field; swapping two reads of the same type
     * silently moves values between fields.
     */
    protected FansRinkingBean(Parcel src)
    {
        richerLevel = src.readString();
        amount = src.readLong();
        uid = src.readString();
        avatar = src.readString();
        nickName = src.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(richerLevel);
        parcel.writeLong(amount);
        parcel.writeString(uid);
        parcel.writeString(avatar);
        parcel.writeString(nickName);
    }
    /**
     * Must stay public static final and named CREATOR for Parcel to find it when unmarshalling.
     */
    public static final Creator<FansRinkingBean> CREATOR = new Creator<FansRinkingBean>() {
        // 从Parcel中读取数据
        public FansRinkingBean createFromParcel(Parcel p) {
            return new FansRinkingBean(p);
        }
        public FansRinkingBean[] newArray(int size) {
            return new FansRinkingBean[size];
        }
    };
}
