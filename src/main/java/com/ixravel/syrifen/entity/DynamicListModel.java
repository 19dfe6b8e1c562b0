/*
 * Public-field record for one list entry, with counts for forwards, praise and replies, and its
 * forward, praise, picture and user data kept as raw strings.
 */
package com.ixravel.syrifen.entity;

public class DynamicListModel {

	public String pos;
	public String addtime;
	public int forward;
	public String forwardList;
	public int praise;
	public String praiseList;
	public int reply;
	public String _id;
	public String content;
	public int pid;
	public String uid;
	public int hot;
	public String picList;
	public String userInfo;
	
}
