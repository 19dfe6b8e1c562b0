/*
 * Turns a chat management event from JSON into the affected user, the operator and a string
 * actionType that callers switch on.
 */
package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.tools.JsonUtils;

import org.json.JSONObject;

/**
 * 管理动作实体
 *
 */
public class ManageActionBean extends JSONModel {

	private ChatUser user;// 被动作者信息

	private ChatUser manager;// 操作者信息

	private String actionType;

	public String getActionType() {
		return actionType;
	}

	public ChatUser getManager() {
		return manager;
	}

	public ChatUser getUser() {
		return user;
	}

	/**
	 * "forbid" is checked before "level", so JSON carrying both gives only a talk action. isNull
	 * is true both when the key is missing and when it holds JSON null; if neither key is usable,
	 * actionType keeps its previous value, null on a new object.
	 */
	@Override
	public void initFromJson(JSONObject json) {
		this.user = (ChatUser) JsonUtils.parseBean(
				json.optString("userdata"), ChatUser.class);
		this.manager = ( ChatUser) JsonUtils.parseBean(
				json.optString("oper_userdata"), ChatUser.class);
		if (!json.isNull("forbid")) {//禁止发言和取消禁止发言
			// Only 1 maps to forbidTalk; any other value, including 0 or a value optInt cannot
			// read as a number and turns into 0, maps to unForbid.
			int type = json.optInt("forbid");
			switch (type) {
			case 1:
				actionType = "forbidTalk";// 被禁言
				break;
			default:
				actionType = "unForbid";// 解除禁言
				break;
			}
		} else if (!json.isNull("level")) {// 加管理和减
			int max_level = json.optInt("level");
			// Threshold is 2: a level of 2 or 3 gives setAdmin, while 1 or 0 gives removeAdmin.
			if (max_level >= 2) {
				actionType = "setAdmin";// 设置为管理员
			} else {
				actionType = "removeAdmin";// 解除管理员
			}
		}

	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setManager(ChatUser manager) {
		this.manager = manager;
	}

	public void setUser(ChatUser user) {
		this.user = user;
	}

}
