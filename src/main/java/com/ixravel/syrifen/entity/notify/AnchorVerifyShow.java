/*
 * Holds one show-verification notice: the buyer's nickname and uid, the show's name and price, and
 * an integer type code.
 */
package com.ixravel.syrifen.entity.notify;

public class AnchorVerifyShow {

	private String buyNickName;

	private String buyUid;

	private String showName;

	/**
	 * The price is held as text, so any arithmetic on it needs parsing first.
	 */
	private String showPrice;

	/**
	 * An int, so it reads 0 until setType is called.
	 */
	private int type;

	public String getBuyNickName() {
		return buyNickName;
	}

	public String getBuyUid() {
		return buyUid;
	}

	public String getShowName() {
		return showName;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public int getType() {
		return type;
	}

	public void setBuyNickName(String buyNickName) {
		this.buyNickName = buyNickName;
	}

	public void setBuyUid(String buyUid) {
		this.buyUid = buyUid;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public void setType(int type) {
		this.type = type;
	}

}
