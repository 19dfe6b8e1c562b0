/*
 * Gift description with about thirty fields, passed between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the sequence writeToParcel writes them, and
 * CREATOR rebuilds instances from that stream. The public no-arg constructor lets other code build
 * a gift directly and fill its public fields.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveGift implements Parcelable {
	public int id;
	public int typeId;     //礼物类型 1:送礼 2赠送座驾
	public String name;
	public int coin;
	public int cash;
	public int recvIcon;
	public int vipLevel;
	public int richerLevel;
	public int discount;
	public int freeCount;
	public int littleFlag;
	public int orderType;
	public int guardFlag;
	public String configName;
	public String description;


	public String tagPic;
	public String tagDesc;
	public int isDefault;
	public String redUrl;
	public int redPacket;
	public int redPacketType;
	public int vip;
	public int guard;
	public int admin;
	public int leftCount;
	public int weekStar;
	public int qixi;
	public int midAutumn;
	public int littleSwf;

	/**
	 * isPackage and num come last in both the read and the write sequence.
	 */
	public boolean isPackage;
	public int num;
	
	
	/**
	 * Starts every field at its Java default: 0, null or false.
	 */
	public LiveGift(){}
	/**
	 * A field added to the class must be read here at the same position it is written in
	 * writeToParcel, or every field after it is misread.
	 */
	protected LiveGift(Parcel src)
	{
		id = src.readInt();
		typeId = src.readInt();
		name = src.readString();
		coin = src.readInt();
		cash = src.readInt();
		recvIcon = src.readInt();
		vipLevel = src.readInt();
		richerLevel = src.readInt();
		discount = src.readInt();
		freeCount = src.readInt();
		littleFlag = src.readInt();
		orderType = src.readInt();
		guardFlag = src.readInt();
		configName = src.readString();
		description = src.readString();
		tagPic = src.readString();
		tagDesc = src.readString();
		isDefault = src.readInt();
		redUrl = src.readString();
		redPacket = src.readInt();
		redPacketType = src.readInt();
		vip = src.readInt();
		guard = src.readInt();
		admin = src.readInt();
		leftCount = src.readInt();
		weekStar = src.readInt();
		qixi = src.readInt();
		midAutumn = src.readInt();
		littleSwf = src.readInt();
		// Parcel has no boolean read here, so isPackage travels as a byte; any nonzero byte reads
		// back as true.
		isPackage = src.readByte()!=0;
		num = src.readInt();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(id);
		parcel.writeInt(typeId);
		parcel.writeString(name);
		parcel.writeInt(coin);
		parcel.writeInt(cash);
		parcel.writeInt(recvIcon);
		parcel.writeInt(vipLevel);
		parcel.writeInt(richerLevel);
		parcel.writeInt(discount);
		parcel.writeInt(freeCount);
		parcel.writeInt(littleFlag);
		parcel.writeInt(orderType);
		parcel.writeInt(guardFlag);
		parcel.writeString(configName);
		parcel.writeString(description);
		parcel.writeString(tagPic);
		parcel.writeString(tagDesc);
		parcel.writeInt(isDefault);
		parcel.writeString(redUrl);
		parcel.writeInt(redPacket);
		parcel.writeInt(redPacketType);
		parcel.writeInt(vip);
		parcel.writeInt(guard);
		parcel.writeInt(admin);
		parcel.writeInt(leftCount);
		parcel.writeInt(weekStar);
		parcel.writeInt(qixi);
		parcel.writeInt(midAutumn);
		parcel.writeInt(littleSwf);
		// Writes 1 for true and 0 for false, matching the nonzero test in the constructor.
		parcel.writeByte((byte)(isPackage?1:0));
		parcel.writeInt(num);
	}
	/**
	 * Must stay public static final and named CREATOR for Parcel to find it.
	 */
	public static final Creator<LiveGift> CREATOR=new Creator<LiveGift>() {
        public LiveGift createFromParcel(Parcel parcel) {
            return new LiveGift(parcel);
        }
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };
}
