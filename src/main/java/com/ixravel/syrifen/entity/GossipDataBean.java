/*
 * Broadcast payload built from JSON: initFromJson fills the text and the operating user.
 */
package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.tools.JsonUtils;

import org.json.JSONObject;

/**
 * 广播数据实体
 *
 */
public class GossipDataBean extends JSONModel {
	private String context;

	private ChatUser userdata;

	public String getContext() {
		return context;
	}

	public ChatUser getUserdata() {
		return userdata;
	}

	@Override
	public void initFromJson(JSONObject json) {
		// optString gives an empty string, not null, when "context" is missing.
		this.context = json.optString("context");
		// The user comes from "oper_userdata", parsed by JsonUtils.parseBean into a ChatUser.
		this.userdata = (ChatUser) JsonUtils.parseBean(
				json.optString("oper_userdata"), ChatUser.class);

	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUserdata(ChatUser userdata) {
		this.userdata = userdata;
	}

}
