package com.ixravel.syrifen.entity;

/**
 * One betting field of the SicBo table: its type and the sum staked on it.
 */
public class StackInfo {
	private int type;
	private long cashSum;

	public int getType() {
		return type;
	}

	public long getCashSum() {
		return cashSum;
	}

	public void setCashSum(long cashSum) {
		this.cashSum = cashSum;
	}
}
