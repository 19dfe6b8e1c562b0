/*
 * Plain holder for one sign-in reward row. Each field has a matching getter and setter, and
 * nothing is derived or checked, so a status outside 0 to 2 or a negative itemNum is stored as
 * given.
 */
package com.ixravel.syrifen.entity;

/**
 * A sign-in reward (fastjson: setters): its item, the days it needs, and status 0 not reached,
 * 1 claimable, 2 claimed.
 */
public class AttendanceReward {
	private String id;
	private String signType;
	/**
	 * The days needed come as text, so comparing them with a day count such as SignModel's
	 * accumulateDay takes a parse first.
	 */
	private String daysNum;
	private int itemType;
	private String itemName;
	private int itemNum;
	/**
	 * A double, so a price with a fraction keeps it; the other amounts are whole ints.
	 */
	private double itemPrice;
	private String configName;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getDaysNum() {
		return daysNum;
	}

	public void setDaysNum(String daysNum) {
		this.daysNum = daysNum;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
