package com.ixravel.syrifen.entity;

/**
 * One broadcast in the anchor's live data list: when, how many minutes, what it earned (text).
 */
public class LiveData {
	private String time;
	private String length;
	private String income;

	public String getTime() {
		return time;
	}

	public String getLength() {
		return length;
	}

	public String getIncome() {
		return income;
	}
}
