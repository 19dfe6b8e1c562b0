package com.ixravel.syrifen.entity;

/**
 * Public-field record of a config name, type, several int counters, and a reward name and amount
 * as strings.
 */
public class Bid
{
	public String configName;
	public int type;
	public int perPoints;
	public int times;
	public int hasBetNums;
	public int myBetNum;
	public int totalNum;
	public String rewardMoney;
	public String rewardName;
}
