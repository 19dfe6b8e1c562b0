/*
 * Turns the room user-state reply into a Boolean for the caller's callback: true when code is 0
 * and false for any other code.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ResponseCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserFlagCallbackHandler extends JsonHttpResponseHandler {
	final AudienceModule owner;
	final ResponseCallback callback;

	UserFlagCallbackHandler(AudienceModule owner, ResponseCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			boolean allow = code == 0;
			// A reply without code throws before this line, so the callback is not called; HTTP
			// failures are left to the superclass.
			callback.onSuccess(statusCode, Boolean.valueOf(allow));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
