/*
 * Pairs a sender ChatUser with its ChatDataBean and fills both from one JSON object.
 */
package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.tools.JsonUtils;

import org.json.JSONObject;

public class ChatInfoBean extends JSONModel {

	private ChatUser userdata;
	private ChatDataBean chatdata;
	public ChatUser getUserdata() {
		return userdata;
	}
	public void setUserdata(ChatUser userdata) {
		this.userdata = userdata;
	}
	public ChatDataBean getChatdata() {
		return chatdata;
	}
	public void setChatdata(ChatDataBean chatdata) {
		this.chatdata = chatdata;
	}
	@Override
	public void initFromJson(JSONObject jobj)
	{
		
		// optString turns a nested object into its JSON text for fromJson to map onto the target
		// class; optString itself throws nothing on a missing key, so fromJson's handling of that
		// case decides the field.
		this.userdata = (ChatUser) JsonUtils.fromJson(jobj.optString("userdata"), ChatUser.class);
		this.chatdata = (ChatDataBean) JsonUtils.fromJson(jobj.optString("chatdata"), ChatDataBean.class);
	}
	
	
	
	
}
