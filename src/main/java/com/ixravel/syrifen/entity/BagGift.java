package com.ixravel.syrifen.entity;

/**
 * Plain holder for a LiveGift with an entry id, type string and count.
 */
public class BagGift
{
	public LiveGift gift;
	public int id;
	public String type;
	public int num;
}
