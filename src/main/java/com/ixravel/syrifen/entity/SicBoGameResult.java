/*
 * Holds one round's opening result: the dice points, a type, several cash figures, the declarer's
 * name and the per-player stake results. Apart from buildEmptyStakeRes, it is a plain
 * getter/setter holder.
 */
package com.ixravel.syrifen.entity;

/**
 * 游戏开牌结果
 */
public class SicBoGameResult {

	private SicBoStakeRes stakeResList;
	
	private int[] points;
	
	private int type;
	
	private int cashEnough;
	
	private long remainCash;
	
	private long cashLimit;
	
	private String declarer;

	/**
	 * Replaces stakeResList with a new SicBoStakeRes, which starts with an empty player list and a
	 * blank declarer result. getStakeResList then returns a non-null object until setStakeResList
	 * changes it.
	 */
	public void buildEmptyStakeRes(){
		stakeResList = new SicBoStakeRes();
	}

	public int getCashEnough() {
		return cashEnough;
	}

	public long getCashLimit() {
		return cashLimit;
	}

	public String getDeclarer() {
		return declarer;
	}

	public int[] getPoints() {
		return points;
	}

	public long getRemainCash() {
		return remainCash;
	}

	public SicBoStakeRes getStakeResList() {
		return stakeResList;
	}

	public int getType() {
		return type;
	}

	public void setCashEnough(int cashEnough) {
		this.cashEnough = cashEnough;
	}

	public void setCashLimit(long cashLimit) {
		this.cashLimit = cashLimit;
	}

	public void setDeclarer(String declarer) {
		this.declarer = declarer;
	}

	public void setPoints(int[] points) {
		this.points = points;
	}

	public void setRemainCash(long remainCash) {
		this.remainCash = remainCash;
	}

	public void setStakeResList(SicBoStakeRes stakeResList) {
		this.stakeResList = stakeResList;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
