package com.ixravel.syrifen.entity;

/**
 * A bought program of the anchor's show list: what, by whom, when, status (text of a number).
 */
public class BuyList {
	public String showName;
	public String nickName;
	public String createTime;
	public String status;
}
