/*
 * Holds the sign-in state with a getter and setter per field and no logic. Nothing ties
 * accumulateDay or continueDay to the size of signDay, and the lists are stored as given, null
 * when absent.
 */
package com.ixravel.syrifen.entity;

import java.util.List;

/**
 * The sign-in state (fastjson: setters): days signed, today's date and gift, the signed dates and
 * the rewards.
 */
public class SignModel {
	private int accumulateDay;
	private int continueDay;
	private int giftNum;
	/**
	 * day is a date kept as text, and signDay holds dates as text too, so the two can be compared
	 * as strings, for example signDay.contains(day).
	 */
	private String day;
	private List<String> signDay;
	private String configName;
	private String remark;
	/**
	 * Each entry carries its own status, so the claimable rewards are found by scanning this list.
	 */
	private List<AttendanceReward> rewardList;

	public int getAccumulateDay() {
		return accumulateDay;
	}

	public void setAccumulateDay(int accumulateDay) {
		this.accumulateDay = accumulateDay;
	}

	public int getContinueDay() {
		return continueDay;
	}

	public void setContinueDay(int continueDay) {
		this.continueDay = continueDay;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public List<String> getSignDay() {
		return signDay;
	}

	public void setSignDay(List<String> signDay) {
		this.signDay = signDay;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<AttendanceReward> getRewardList() {
		return rewardList;
	}

	public void setRewardList(List<AttendanceReward> rewardList) {
		this.rewardList = rewardList;
	}
}
