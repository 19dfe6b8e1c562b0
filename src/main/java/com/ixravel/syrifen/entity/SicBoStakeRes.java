/*
 * Groups the per-player results of one round together with the declarer's own result.
 */
package com.ixravel.syrifen.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏开牌成绩
 */
public class SicBoStakeRes {

	private List<SicBoPlayerResult> list;

	private SicBoPlayerResult declarerInfo;

	public SicBoPlayerResult getDeclarerInfo() {
		return declarerInfo;
	}

	public List<SicBoPlayerResult> getList() {
		return list;
	}

	public void initFromJson(JSONObject jsonObject) {
	}

	public void setDeclarerInfo(SicBoPlayerResult declarerInfo) {
		this.declarerInfo = declarerInfo;
	}

	public void setList(List<SicBoPlayerResult> playerResults) {
		this.list = playerResults;
	}

	/**
	 * Starts with an empty ArrayList and a blank SicBoPlayerResult, so both getters return
	 * non-null objects until a setter replaces them.
	 */
	public SicBoStakeRes() {
		list = new ArrayList<SicBoPlayerResult>();
		declarerInfo = new SicBoPlayerResult();
	}

}
