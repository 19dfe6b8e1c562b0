package com.ixravel.syrifen.entity;

/**
 * A reward of the daily sign-in list (rewardId, count); configName names its image.
 */
public class RewardListBean {
	private int rewardId;
	private int count;
	private String configName;

	public String getConfigName() {
		return configName;
	}
}
