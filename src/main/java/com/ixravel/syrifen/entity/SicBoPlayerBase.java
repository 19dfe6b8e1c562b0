package com.ixravel.syrifen.entity;

/**
 * A SicBo player: uid and nickname, shared by bets, the banker and SicBoBanker.
 */
public class SicBoPlayerBase {
	private String uid;
	private String nickName;

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}
}
