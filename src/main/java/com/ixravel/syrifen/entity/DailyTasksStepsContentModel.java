/*
 * Holds the reward of one task step with a getter and setter per field; no value is derived or
 * checked.
 */
package com.ixravel.syrifen.entity;

/**
 * The reward of a daily task step (fastjson: setters).
 */
public class DailyTasksStepsContentModel {
	private int exp;
	private int points;
	/**
	 * coin is text while exp, points and giftNum are ints, so coin needs parsing before it can be
	 * summed.
	 */
	private String coin;
	private int giftNum;
	private String giftName;

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
}
