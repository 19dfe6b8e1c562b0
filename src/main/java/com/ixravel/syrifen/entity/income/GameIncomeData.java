package com.ixravel.syrifen.entity.income;

/**
 * One entry of the game income list: time (epoch), remark, type (2 is an expense) and amount.
 */
public class GameIncomeData {
	private long createTime;
	private String remark;
	private int type;
	private String cash;

	public long getCreateTime() {
		return createTime;
	}

	public String getRemark() {
		return remark;
	}

	public int getType() {
		return type;
	}

	public String getCash() {
		return cash;
	}
}
