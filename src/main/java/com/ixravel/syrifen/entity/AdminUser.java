/*
 * Plain holder pairing a uid, level, user data string and name with a ChatUser.
 */
package com.ixravel.syrifen.entity;

public class AdminUser
{
	public String uid;
	public int level;
	public String userdata;
	public String name;
	public ChatUser user;
}
