/*
 * Holds a game-face notice: a type string, content text and the sender's UserdataBean.
 */
package com.ixravel.syrifen.entity.notify;

public class GameFace {

	private String type;

	private UserdataBean userdata;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public UserdataBean getUserdata() {
		return userdata;
	}

	public void setUserdata(UserdataBean userdata) {
		this.userdata = userdata;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Calls userdata.toString() directly, so userdata must be set first or this throws
		// NullPointerException.
		return "GameFace [type=" + type + ", userdata=" + userdata.toString() + ", content=" + content + "]";
	}
}
