/*
 * Serializable record of one betting pool with counts, pool price and per-bet values. The number
 * already bet is not stored: getHasNums and setHasNums derive it from totalNums and leftNums, so
 * the order in which totals are set matters.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;

public class OneHighBean implements Serializable {

	/**
	 * Arguments map one-to-one onto fields in declaration order; leftNums is taken as given, with
	 * no check that it lies within totalNums.
	 */
	public OneHighBean(int myBetNum, String description, double price,
			int totalNums, int leftNums, int perPoint, String id, String img,
			int perCash, int type, String name, String times) {
		super();
		this.myBetNum = myBetNum;
		this.description = description;
		this.price = price;
		this.totalNums = totalNums;
		this.leftNums = leftNums;
		this.perPoint = perPoint;
		this.id = id;
		this.img = img;
		this.perCash = perCash;
		this.type = type;
		this.name = name;
		this.times = times;
	}

	/**
	 * Leaves numbers at 0 and strings null until setters fill them.
	 */
	public OneHighBean() {

	}

	private int myBetNum;// 我下的注数
	private String description;// 描述
	private double price;// 奖池
	private int totalNums;// 总注数
	private int leftNums;// 剩余注数
	private int perPoint;// 每注钻石
	private String id;
	private String img;
	private int perCash;
	private int type;
	private String name;
	private String times;// 开奖时间周期

	public String getDescription() {
		return description;
	}

	/**
	 * Derived, not stored: totalNums 100 and leftNums 30 give 70; the result goes negative if
	 * leftNums exceeds totalNums.
	 */
	public int getHasNums() {
		return totalNums - leftNums;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getLeftNums() {
		return leftNums;
	}

	public int getMyBetNum() {
		return myBetNum;
	}

	public String getName() {
		return name;
	}

	public int getPerCash() {
		return perCash;
	}

	public int getPerPoint() {
		return perPoint;
	}

	public double getPrice() {
		return price;
	}

	public String getTimes() {
		return times;
	}

	public int getTotalNums() {
		return totalNums;
	}

	public int getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores leftNums = totalNums - hasNums, so setTotalNums must be called first; for example,
	 * total 100 and hasNums 70 give leftNums 30, but on a fresh object total is 0 and leftNums
	 * becomes -70.
	 */
	public void setHasNums(int hasNums) {
		this.leftNums = totalNums - hasNums;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLeftNums(int leftNums) {
		this.leftNums = leftNums;
	}

	public void setMyBetNum(int myBetNum) {
		this.myBetNum = myBetNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPerCash(int perCash) {
		this.perCash = perCash;
	}

	public void setPerPoint(int perPoint) {
		this.perPoint = perPoint;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * Changing totalNums later does not adjust leftNums, so getHasNums shifts by the same amount
	 * instead.
	 */
	public void setTotalNums(int totalNums) {
		this.totalNums = totalNums;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Prints stored fields only; the derived hasNums does not appear.
	 */
	@Override
	public String toString() {
		return "OneHighBean [myBetNum=" + myBetNum + ", description="
				+ description + ", price=" + price + ", totalNums="
				+ totalNums + ", leftNums=" + leftNums + ", perPoint="
				+ perPoint + ", id=" + id + ", img=" + img + ", perCash="
				+ perCash + ", type=" + type + ", name=" + name + ", times="
				+ times + "]";
	}

}
