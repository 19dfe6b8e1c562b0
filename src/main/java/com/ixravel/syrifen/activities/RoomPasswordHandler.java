/*
 * Handles the response to saving a room password. Code 0 closes AnchorRoomPasswordActivity, code 6
 * shows a password-format toast, and any other result shows the server's info text as a toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class RoomPasswordHandler extends JsonHttpResponseHandler {

	private final AnchorRoomPasswordActivity activity;

	RoomPasswordHandler(AnchorRoomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optInt falls back to -1, so a missing or non-numeric code reaches the info toast.
		if(response.optInt("code", -1) == 0) {
			activity.finish();
		} else if(response.optInt("code", -1) == 6) {
			ToastHelper toast = new ToastHelper(activity, "密码格式错误");
			toast.show();
		} else {
			ToastHelper toast = new ToastHelper(activity, response.optString("info"));
			toast.show();
		}
	}
	
}
