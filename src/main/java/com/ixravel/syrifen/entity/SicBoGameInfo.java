/*
 * Holds the state of the game table: a status, stake entries, per-table stake totals, the overall
 * total and the banker's info.
 */
package com.ixravel.syrifen.entity;

import java.util.List;

/**
 * 游戏椅背息-> event.CMD_LOADGAMEINFO不填充status以外值
 */
public class SicBoGameInfo {

	/**
	 * These are the values for status. GAME_DISRUNING is 0, which is also the value of a status
	 * that was never set.
	 */
	public static final int GAME_RUNNING = 1;
	public static final int GAME_DISRUNING = 0;

	private int status;
	private List<StackInfo> stakeInfo;// 下注信息
	private List<StackInfo> stakeList;// 牌桌信息
	private long cashSum;// 牌桌下注总金额
	private BankerInfo declarerInfo;// 庄家信息

	public long getCashSum() {
		return cashSum;
	}

	public BankerInfo getDeclarerInfo() {
		return declarerInfo;
	}

	public List<StackInfo> getStakeInfo() {
		return stakeInfo;
	}

	public List<StackInfo> getStakeList() {
		return stakeList;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Clears the amounts for a new round by setting each stakeList entry's cashSum and the overall
	 * cashSum to 0. A null stakeList is skipped, and stakeInfo is left untouched.
	 */
	public void resetGold(){
		if (stakeList != null){
			for (StackInfo stackInfo : stakeList){
				stackInfo.setCashSum(0L);
			}
		}
		cashSum = 0L;
	}
	
	public void setCashSum(long cashSum) {
		this.cashSum = cashSum;
	}

	public void setDeclarerInfo(BankerInfo declarerInfo) {
		this.declarerInfo = declarerInfo;
	}

	public void setStakeInfo(List<StackInfo> stakeInfo) {
		this.stakeInfo = stakeInfo;
	}

	public void setStakeList(List<StackInfo> stakeList) {
		this.stakeList = stakeList;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
