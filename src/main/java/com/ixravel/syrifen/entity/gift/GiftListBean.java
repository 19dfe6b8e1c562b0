/*
 * Gift category bean that Android can pass between components as a Parcelable. writeToParcel
 * flattens typeId, typeName, showStatus, sellStatus and the LiveGift list in that order. The
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.ixravel.syrifen.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixravel.syrifen.entity.LiveGift;

import java.util.List;

/**
 * 礼物列表
 */
public class GiftListBean implements Parcelable{
    private int typeId;
    private String typeName;
    private int showStatus;
    private int sellStatus;
    private List<LiveGift> dataList;

    /**
     * Reads must mirror writeToParcel field for field; swapping any two reads, such as the two
     * status ints, would silently exchange their values.
     */
    protected GiftListBean(Parcel in) {
        typeId = in.readInt();
        typeName = in.readString();
        showStatus = in.readInt();
        sellStatus = in.readInt();
        // Rebuilds each LiveGift through its own CREATOR; a null list written by writeTypedList
        // comes back as null rather than empty.
        dataList = in.createTypedArrayList(LiveGift.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name to unparcel instances and to build typed
     * arrays.
     */
    public static final Creator<GiftListBean> CREATOR = new Creator<GiftListBean>() {
        @Override
        public GiftListBean createFromParcel(Parcel in) {
            return new GiftListBean(in);
        }

        @Override
        public GiftListBean[] newArray(int size) {
            return new GiftListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors or other special objects are flattened.
        return 0;
    }

    public List<LiveGift> getDataList() {
        return dataList;
    }

    public int getSellStatus() {
        return sellStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setDataList(List<LiveGift> dataList) {
        this.dataList = dataList;
    }

    public void setSellStatus(int sellStatus) {
        this.sellStatus = sellStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeString(typeName);
        dest.writeInt(showStatus);
        dest.writeInt(sellStatus);
        dest.writeTypedList(dataList);
    }
}
