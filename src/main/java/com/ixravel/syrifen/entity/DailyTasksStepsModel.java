package com.ixravel.syrifen.entity;

/**
 * A step of a daily task (fastjson: setters): the count to reach and its reward as JSON text.
 */
public class DailyTasksStepsModel {
	private int times;
	private String reward;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}
}
