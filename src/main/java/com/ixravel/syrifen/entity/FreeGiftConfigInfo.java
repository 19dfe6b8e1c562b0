/*
 * Plain holder of five int counters for free gift claims, with getters and setters. It does no
 * computation, so nothing here keeps leftCount consistent with count or hasGetCount.
 */
package com.ixravel.syrifen.entity;

public class FreeGiftConfigInfo {
	private int count;		// 每次领取礼物数量
	private int hasGetCount;	// 已领取礼物数量
	private int leftCount;		// 剩余礼物数量
	/**
	 * Units of leftTime and timeInterval are not fixed by this class; reader and writer must agree
	 * on them.
	 */
	private int leftTime;			// 剩余时间
	private int timeInterval; 	// 下次领取礼物间隔

	public int getCount() {
		return count;
	}
	public int getHasGetCount() {
		return hasGetCount;
	}
	public int getLeftCount() {
		return leftCount;
	}
	public int getLeftTime() {
		return leftTime;
	}
	public int getTimeInterval() {
		return timeInterval;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setHasGetCount(int hasGetCount) {
		this.hasGetCount = hasGetCount;
	}
	public void setLeftCount(int leftCount) {
		this.leftCount = leftCount;
	}
	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
}
