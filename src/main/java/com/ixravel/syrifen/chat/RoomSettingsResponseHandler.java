/*
 * Copies the gold and silver horn prices from a code-0 reply into the shared LiveRoomState fields
 * retryCount and heartbeatCount, where other code reads them.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Room settings: the gold and silver horn prices the chat input shows.
 */
class RoomSettingsResponseHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;

	RoomSettingsResponseHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("code", -1) == 0 && data != null) {
			// A missing key keeps the stored value, and a failed or data-less reply changes
			// nothing.
			LiveRoomState.retryCount = data.optInt("goldHorn", LiveRoomState.retryCount);
			LiveRoomState.heartbeatCount = data.optInt("silverHorn", LiveRoomState.heartbeatCount);
		}
	}
}
