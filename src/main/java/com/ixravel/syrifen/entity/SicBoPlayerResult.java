/*
 * Holds one player's round result, and its compareTo orders players for ranking. initFormJson
 * fills the nickname, stake, cash and uid from JSON, while outCash and inCash are set only through
 * their setters.
 */
package com.ixravel.syrifen.entity;

import org.json.JSONObject;

/**
 * result
 */
public class SicBoPlayerResult implements Comparable {

	private String nickName;// 昵称
	private long stakeCash;// 下注金额 bigerWinner
	private long cash;// 剩余金额 / 赚带回
	private long outCash;// 赚
	private long inCash;// 带回
	private String uid;

	public long getCash() {
		return cash;
	}

	public long getInCash() {
		return inCash;
	}

	public String getNickName() {
		return nickName;
	}

	public long getOutCash() {
		return outCash;
	}

	public long getStakeCash() {
		return stakeCash;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * optString and optLong do not throw on missing keys. An absent nickName or uid becomes an
	 * empty string, and an absent stakeCash or cash becomes 0.
	 */
	public void initFormJson(JSONObject jsonObject) {
		this.nickName = jsonObject.optString("nickName");
		this.stakeCash = jsonObject.optLong("stakeCash");
		this.cash = jsonObject.optLong("cash");
		this.uid = jsonObject.optString("uid");
	}

	public void setCash(long cash) {
		this.cash = cash;
	}

	public void setInCash(long inCash) {
		this.inCash = inCash;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOutCash(long outCash) {
		this.outCash = outCash;
	}

	public void setStakeCash(long stakeCash) {
		this.stakeCash = stakeCash;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**
	 * Higher cash sorts first; on equal cash, higher stakeCash sorts first. Example: cash
	 * 500 comes before 300.
	 */
	@Override
	public int compareTo(Object another) {
		// The cast is unchecked, so comparing with any other type throws ClassCastException.
		SicBoPlayerResult r2 = (SicBoPlayerResult) another;
		// Starts at 1, meaning sort after, and is only lowered by the checks below. For example,
		// with cash 300 against 300 and stakeCash 50 against 80, it stays 1 and this result sorts
		// after the other.
		int min = 1;
		if (this.cash >= r2.cash){
			if (this.cash > r2.cash) {
				min = -1;
			} else if (this.cash == r2.cash) {
				if (this.stakeCash > r2.stakeCash) {
					min = -1;
				} else if (this.stakeCash == r2.stakeCash) {
					min = 0;
				}
			} else {
				min = 0;
			}
		}
		
		return min;
	}

}
