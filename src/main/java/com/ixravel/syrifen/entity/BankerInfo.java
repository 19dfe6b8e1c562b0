package com.ixravel.syrifen.entity;

/**
 * The SicBo banker (declarerInfo / diceGameDeclarer): the player, the cash they hold, and the banker
 * they replaced, if any.
 */
public class BankerInfo extends SicBoPlayerBase {
	private long cash;
	private String lastDeclarerUid;
	private String lastNickName;

	public long getCash() {
		return cash;
	}

	public void setCash(long cash) {
		this.cash = cash;
	}

	public String getLastDeclarerUid() {
		return lastDeclarerUid;
	}

	public String getLastNickName() {
		return lastNickName;
	}
}
