/*
 * Holds the reward box address and a coin timing value. It implements Parcelable so it can be
 * passed in Android intents or bundles.
 */
package com.ixravel.syrifen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物配置
 *
 */
public class RewardConfig implements Parcelable
{
    private String rewardBoxUrl;
    private int getCoinTime;

    public int getGetCoinTime()
    {
        return getCoinTime;
    }

    public String getRewardBoxUrl()
    {
        return rewardBoxUrl;
    }

    public void setGetCoinTime(int getCoinTime)
    {
        this.getCoinTime = getCoinTime;
    }

    public void setRewardBoxUrl(String rewardBoxUrl)
    {
        this.rewardBoxUrl = rewardBoxUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order, an int and then a string, must match the reading constructor exactly,
        // or values land in the wrong fields.
        dest.writeInt(this.getCoinTime);
        dest.writeString(this.rewardBoxUrl);
    }
    
    /**
     * This is the only constructor. It reads the fields in the same order that writeToParcel wrote
     * them.
     */
    protected RewardConfig(Parcel in)
    {
        this.getCoinTime = in.readInt();
        this.rewardBoxUrl = in.readString();
    }

    /**
     * Parcelable requires this field. Android uses it to rebuild single instances and arrays on
     * the receiving side.
     */
    public static final Creator<RewardConfig> CREATOR = new Creator<RewardConfig>()
    {
        @Override
        public RewardConfig createFromParcel(Parcel source)
        {
            return new RewardConfig(source);
        }

        @Override
        public RewardConfig[] newArray(int size)
        {
            return new RewardConfig[size];
        }
    };
}
