package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the anchor's enternodejsroom response (as LiveRoomManager's EnterRoomHandler): later
 * enters send repeat=1, and the modules get the login data.
 */
class NodejsRoomResponseHandler extends JsonHttpResponseHandler {
	final ChatManager owner;

	NodejsRoomResponseHandler(ChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		owner.loggedIn = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		owner.repeatCount = 1;
		owner.loggedIn = false;
		owner.dispatch(owner.loginData);
	}
}
