package com.ixravel.syrifen.entity;

/**
 * A stake placed in the SicBo game (diceGameStake): who, on which field type, how much.
 */
public class SicBoPlayerBetInfo extends SicBoPlayerBase {
	private int type;
	private long cash;

	public int getType() {
		return type;
	}

	public long getCash() {
		return cash;
	}
}
