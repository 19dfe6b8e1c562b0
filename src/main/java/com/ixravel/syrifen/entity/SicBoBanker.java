/*
 * Pairs the banker's player data with a cash amount held as a long; the two are set independently.
 */
package com.ixravel.syrifen.entity;

public class SicBoBanker {
	
	private SicBoPlayerBase userdata;
	
	private long cash;

	public SicBoPlayerBase getUserdata() {
		return userdata;
	}

	public long getCash() {
		return cash;
	}

	public void setCash(long cash) {
		this.cash = cash;
	}

	public void setUserdata(SicBoPlayerBase userdata) {
		this.userdata = userdata;
	}
	
}
