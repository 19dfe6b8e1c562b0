package com.ixravel.syrifen.entity.notify;

/**
 * Payload of the qixiGift notify: who sent the gift and the day count it reached.
 */
public class QixiGift {
	private String nickName;
	private String day;

	public String getNickName() {
		return nickName;
	}

	public String getDay() {
		return day;
	}
}
