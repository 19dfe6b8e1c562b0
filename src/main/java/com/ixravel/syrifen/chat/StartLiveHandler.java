package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the start-live answer: code 0 means the server marked the room live. A title of null
 * means a re-announce after a reconnect, which sends no title.
 */
class StartLiveHandler extends JsonHttpResponseHandler {
	final PushStreamModule module;
	final String title;

	StartLiveHandler(PushStreamModule module, String title) {
		this.module = module;
		this.title = title;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.optInt("code", -1) == 0) {
			module.onLiveStarted(title);
		}
	}
}
