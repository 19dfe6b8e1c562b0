/*
 * Handles the reply to entering the socket room: success resets repeatCount, clears
 * loginInProgress and dispatches the stored login data to the manager's listeners.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EnterRoomHandler extends JsonHttpResponseHandler {
	final LiveRoomManager owner;

	EnterRoomHandler(LiveRoomManager owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// A failure clears loginInProgress, so a later disconnect can log in again; repeatCount
		// is unchanged.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		owner.loginInProgress = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Later enter requests send repeat 1 until reenterRoom or stop sets the count back to 0.
		owner.repeatCount = 1;
		owner.loginInProgress = false;
		owner.dispatch(owner.loginData);
	}
}
