package com.ixravel.syrifen.entity.audience;

import java.util.List;

/**
 * The audience list answer data: the users in the room and the visitor count.
 */
public class AudienceList {
	private List<Audience> userList;
	private int visitors;

	public List<Audience> getUserList() {
		return userList;
	}

	public void setUserList(List<Audience> userList) {
		this.userList = userList;
	}

	public int getVisitors() {
		return visitors;
	}

	public void setVisitors(int visitors) {
		this.visitors = visitors;
	}
}
