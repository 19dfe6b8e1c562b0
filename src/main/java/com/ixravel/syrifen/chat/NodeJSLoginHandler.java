/*
 * Handles the socket login reply: on code 0 it parses the login data into the manager and logs the
 * socket manager into the room; failures retry at once, counted in a static field.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.tools.HttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class NodeJSLoginHandler extends JsonHttpResponseHandler {
	final LiveRoomManager owner;
	private static final int MAX_LOGIN_RETRIES = 3;
	/**
	 * Static, so every handler instance and every login share one count; a success or running out
	 * of retries sets it back to 0.
	 */
	private static int loginRetries = 0;

	NodeJSLoginHandler(LiveRoomManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// A failure retries at once, at most three times in a row, and loginInProgress stays true
		// meanwhile.
		if (loginRetries < MAX_LOGIN_RETRIES) {
			loginRetries++;
			owner.loginToNodejs();
		} else {
			// The fourth failure in a row lands here and resets the count, so a later login gets
			// its three retries again.
			loginRetries = 0;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		loginRetries = 0;
		// A missing code reads as -1, so only an explicit 0 counts; loginInProgress stays true
		// here until EnterRoomHandler clears it.
		if (response.optInt("code", -1) == 0) {
			owner.loginData = owner.gson.fromJson(HttpUtils.getJsonObject(response, "data").toString(), LoginRoomData.class);
			if (owner.loginData != null && owner.roomInfo != null) {
				NodeJSManage.getInstance().Login(owner.loginData, owner.roomInfo.roomId);
			}
		}
	}
}
