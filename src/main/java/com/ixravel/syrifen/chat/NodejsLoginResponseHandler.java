/*
 * Handles the answer to the anchor's logintonodejs request. On a code-0 reply it parses the chat
 * ticket into owner.loginData and starts the socket login for the room. On a failed request it
 * calls loginToNodejs again, up to a shared retry limit.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.tools.HttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the anchor's logintonodejs response (as LiveRoomManager's NodeJSLoginHandler): the chat
 * ticket, then the socket login.
 */
class NodejsLoginResponseHandler extends JsonHttpResponseHandler {
	final ChatManager owner;
	private static final int MAX_LOGIN_RETRIES = 3;
	/**
	 * Static, so this count is shared by all instances rather than kept per handler.
	 */
	private static int loginRetries = 0;

	NodejsLoginResponseHandler(ChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Counts 0, 1 and 2 each trigger a retry, so at most three extra requests follow the first
		// failure. The fourth failure resets the count to 0 without retrying.
		if (loginRetries < MAX_LOGIN_RETRIES) {
			loginRetries++;
			owner.loginToNodejs();
		} else {
			loginRetries = 0;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Any answer resets the budget, and a nonzero code is not retried.
		loginRetries = 0;
		if (response.optInt("code", -1) == 0) {
			owner.loginData = owner.gson.fromJson(HttpUtils.getJsonObject(response, "data").toString(), LoginRoomData.class);
			// Without roomInfo there is no room id, so the socket login is skipped.
			if (owner.loginData != null && owner.roomInfo != null) {
				NodeJSManage.getInstance().Login(owner.loginData, owner.roomInfo.roomId);
			}
		}
	}
}
