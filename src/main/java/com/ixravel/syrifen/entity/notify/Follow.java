/*
 * Holds a follow notice: content text, a uid, a level, a fan count, experience and level values,
 * and higher and lower fields, all kept as strings.
 */
package com.ixravel.syrifen.entity.notify;

public class Follow {

	private String content;

	/**
	 * Counts and experience values are strings, so they must be parsed before comparing or adding;
	 * as text, "9" sorts after "10".
	 */
	private String fansCount;

	private String fansExp;

	private String fansLevel;

	private String fansNextExp;

	private String fansNextNeedExp;

	/**
	 * higher and lower are passed through as given, and nothing here reads or checks them.
	 */
	private String higher;

	private String level;

	private String lower;

	private String uid;

	public String getContent() {
		return content;
	}

	public String getFansCount() {
		return fansCount;
	}

	public String getFansExp() {
		return fansExp;
	}

	public String getFansLevel() {
		return fansLevel;
	}

	public String getFansNextExp() {
		return fansNextExp;
	}

	public String getFansNextNeedExp() {
		return fansNextNeedExp;
	}

	public String getHigher() {
		return higher;
	}

	public String getLevel() {
		return level;
	}

	public String getLower() {
		return lower;
	}

	public String getUid() {
		return uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public void setFansExp(String fansExp) {
		this.fansExp = fansExp;
	}

	public void setFansLevel(String fansLevel) {
		this.fansLevel = fansLevel;
	}

	public void setFansNextExp(String fansNextExp) {
		this.fansNextExp = fansNextExp;
	}

	public void setFansNextNeedExp(String fansNextNeedExp) {
		this.fansNextNeedExp = fansNextNeedExp;
	}

	public void setHigher(String higher) {
		this.higher = higher;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLower(String lower) {
		this.lower = lower;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
