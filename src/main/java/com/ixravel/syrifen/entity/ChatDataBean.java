/*
 * Holds an info text, a ToUser and a CharmStar behind getters and setters. ChatInfoBean builds
 * instances from its chatdata JSON through JsonUtils.fromJson, not through initFromJson.
 */
package com.ixravel.syrifen.entity;

import org.json.JSONObject;

public class ChatDataBean extends JSONModel {
	private String info;
	private ToUser userdata;
	private CharmStar charmStar;
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	@Override
	public void initFromJson(JSONObject jobj) {
		
	}
	public ToUser getUserdata() {
		return userdata;
	}
	
	public void setUserdata(ToUser userdata) {
		this.userdata = userdata;
	}
	public CharmStar getCharmStar() {
		return charmStar;
	}
	public void setCharmStar(CharmStar charmStar) {
		this.charmStar = charmStar;
	}
	
	
}
