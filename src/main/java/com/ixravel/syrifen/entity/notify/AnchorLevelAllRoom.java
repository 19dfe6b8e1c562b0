/*
 * Carries one anchor level-up notice meant for all rooms: the new level, a nickname, a run count
 * and a type tag.
 */
package com.ixravel.syrifen.entity.notify;

public class AnchorLevelAllRoom {

	private String newLevel;

	private String nickName;

	private int runNum;

	/**
	 * Starts as a fixed tag string, and only setType changes it.
	 */
	private String type = "AicherLevelAllRoom";

	public String getNewLevel() {
		return newLevel;
	}

	public String getNickName() {
		return nickName;
	}

	public int getRunNum() {
		return runNum;
	}

	public String getType() {
		return type;
	}

	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRunNum(int runNum) {
		this.runNum = runNum;
	}

	public void setType(String type) {
		this.type = type;
	}

}
