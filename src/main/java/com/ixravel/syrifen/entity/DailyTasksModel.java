/*
 * Holds one task's id, name, description, status, progress, reward and int flags for talk, gift,
 * watch and share. Every field is public and also has a getter and a setter.
 */
package com.ixravel.syrifen.entity;

public class DailyTasksModel {

	/**
	 * Direct field writes bypass the setters; neither path validates values.
	 */
	public int status;
	/**
	 * finishNum and unit are strings while taskRate is an int; nothing here derives one from
	 * another.
	 */
	public String finishNum;
	public String unit;
	
	public String taskId;
	public String taskName;
	public String taskDes;
	public String taskReward;
	public int isTalk;//{1: 完成 0:未完成}
	public int isGift;//{1: 完成 0:未完成}
	/**
	 * A count kept apart from the isWatch flag; nothing here keeps the two consistent.
	 */
	public int watchsTimes;
	public int isWatch;// 是否已经观看过了
	public int isShare;
	public int taskRate;
	public String getFinishNum() {
		return finishNum;
	}

	public int getIsGift() {
		return isGift;
	}

	public int getIsShare() {
		return isShare;
	}
	
	public int getStatus() {
		return status;
	}

	public int getTaskRate() {
		return taskRate;
	}

	public String getTaskReward() {
		return taskReward;
	}

	public String getUnit() {
		return unit;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDes() {
		return taskDes;
	}

	public void setTaskDes(String taskDes) {
		this.taskDes = taskDes;
	}

	public int getIsTalk() {
		return isTalk;
	}

	public void setTaskRate(int taskRate) {
		this.taskRate = taskRate;
	}

	public void setIsTalk(int isTalk) {
		this.isTalk = isTalk;
	}

	public int getIsWatch() {
		return isWatch;
	}

	public void setIsWatch(int isWatch) {
		this.isWatch = isWatch;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFinishNum(String finishNum) {
		this.finishNum = finishNum;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setIsGift(int isGift) {
		this.isGift = isGift;
	}

	public int getWatchsTimes() {
		return watchsTimes;
	}

	public void setWatchsTimes(int watchsTimes) {
		this.watchsTimes = watchsTimes;
	}

	public void setTaskReward(String taskReward) {
		this.taskReward = taskReward;
	}
	
	
}
