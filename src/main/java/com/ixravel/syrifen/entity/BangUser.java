package com.ixravel.syrifen.entity;

/**
 * Plain holder pairing a ChatUser with a total kept as a string.
 */
public class BangUser
{
	public ChatUser userdata;
	public String total;
}
