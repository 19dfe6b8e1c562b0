package com.ixravel.syrifen.entity;

import java.util.List;

/**
 * The user a chat line is addressed to: sent as "userdata" inside roomChat chatdata and as
 * "userInfo" of gossip (Gson names), and read back when drawing the line. Levels as in ChatUser.
 */
public class ToUser {
	public String uid;
	public String auid;
	public String nickName;
	public String avatar;
	public int level;
	public int vip;
	public int vgroupid;
	public int guard;
	public int manageType;
	public int isFamilyLeader;
	public String platform;
	public Group group;
	public List<Badge> badge;
	public boolean online;
}
