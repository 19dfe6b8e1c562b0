/*
 * A plain getter/setter holder for one room's robot settings: the real and robot head counts, how
 * many robots to swap at a time, and the count shown on the page. It does no arithmetic, so any
 * relation between these counts is up to its callers.
 */
package com.ixravel.syrifen.entity;

public class RobotModel {
	
	private String roomId;
	
	private int forceRobotCount;// 真人总数 单位人
	
	private int robotCount;// 机器人总数 单位：人
	
	private int changeRobotCount;// 一次替换机器人个数 单位：人
	
	private int totalCount;// 页面显示数量
	
	public int getForceRobotCount() {
		return forceRobotCount;
	}
	public void setForceRobotCount(int forceRobotCount) {
		this.forceRobotCount = forceRobotCount;
	}
	public int getRobotCount() {
		return robotCount;
	}
	public void setRobotCount(int robotCount) {
		this.robotCount = robotCount;
	}
	public int getChangeRobotCount() {
		return changeRobotCount;
	}
	public void setChangeRobotCount(int changeRobotCount) {
		this.changeRobotCount = changeRobotCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	
}
