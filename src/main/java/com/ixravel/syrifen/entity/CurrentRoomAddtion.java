/*
 * Parcelable holder for two int values, forbid and guardLevel, with getters and setters. The
 * Parcel constructor reads them in the order writeToParcel writes them, forbid first. Its only
 * constructor is protected, so code outside the package and its subclasses gets instances through
 * CREATOR.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentRoomAddtion implements Parcelable {
    public static final Creator<CurrentRoomAddtion> CREATOR = new Creator<CurrentRoomAddtion>() {
        @Override
        public CurrentRoomAddtion createFromParcel(Parcel in) {
            return new CurrentRoomAddtion(in);
        }

        @Override
        public CurrentRoomAddtion[] newArray(int size) {
            return new CurrentRoomAddtion[size];
        }
    };

    public int getForbid() {
        return forbid;
    }

    private int forbid;

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    private int guardLevel;

    /**
     * Both values are ints, so swapping these two reads would silently swap forbid and guardLevel
     * rather than fail.
     */
    protected CurrentRoomAddtion(Parcel in) {
        forbid = in.readInt();
        guardLevel= in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forbid);
        dest.writeInt(guardLevel);
    }
}
