/*
 * Describes an item with its price, counts, expiry and car-specific fields, and is Parcelable so
 * it can travel nested inside a ChatUser parcel. The Parcel constructor reads fields in the exact
 * order writeToParcel writes them, which differs from declaration order. A new field has to be
 * added at the same position in both methods. The no-arg constructor leaves every field at its
 * default for code that fills the fields directly.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInfo implements Parcelable {

    public String id;
    public String configName;
    public String itemCount;
    public String typeName;
    public int status;
    public int typeId;
    public String itemLeftTime;//剩余时间
    public String description;
    public String price;
    public String buyConfigs;
    public int appSpecial;
    public String itemId;

    public String carName;
    public String carTypeName;
    public String roomAnimate;

    public String orderType;
    public String name;
    public String carTypeDescription;

    public String itemExpireTime;
    public int carTypeId;

    public static final int SIMPLE_EFFECTS = 0;
    public static final int LARGE_EFFECTS = 1;
    public CarInfo() {
    }

    /**
     * Reads in write order: id, configName, description, price, buyConfigs, then appSpecial as an
     * int, and so on; a mismatch in position shifts every later field.
     */
    protected CarInfo(Parcel in) {
        id = in.readString();
        configName = in.readString();
        description = in.readString();
        price = in.readString();
        buyConfigs = in.readString();
        // Types must line up as well as positions: reading a string where an int was written
        // throws off everything after it.
        appSpecial = in.readInt();
        itemId = in.readString();
        itemCount = in.readString();
        itemLeftTime = in.readString();

        carName = in.readString();
        carTypeName = in.readString();
        roomAnimate = in.readString();

        typeName = in.readString();
        status = in.readInt();

        orderType = in.readString();
        name = in.readString();
        typeId = in.readInt();
        carTypeDescription = in.readString();

        itemExpireTime = in.readString();
        carTypeId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags need no handling here because only strings and ints are written.
        dest.writeString(id);
        dest.writeString(configName);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(buyConfigs);
        dest.writeInt(appSpecial);
        dest.writeString(itemId);
        dest.writeString(itemCount);
        dest.writeString(itemLeftTime);

        dest.writeString(carName);
        dest.writeString(carTypeName);
        dest.writeString(roomAnimate);

        dest.writeString(typeName);
        dest.writeInt(status);

        dest.writeString(orderType);
        dest.writeString(name);
        dest.writeInt(typeId);
        dest.writeString(carTypeDescription);

        dest.writeString(itemExpireTime);
        dest.writeInt(carTypeId);
    }

    /**
     * ChatUser's readParcelable finds this CREATOR through CarInfo's class loader to rebuild the
     * nested object.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
