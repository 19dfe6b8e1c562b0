/*
 * Handles the reply to the follow-status check and marks the follow button as already followed
 * when the server says so.
 */
package com.ixravel.syrifen.controller;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusHandler extends JsonHttpResponseHandler {

	final PhoneRoomController owner;

	FollowStatusHandler(PhoneRoomController controller) {
		owner = controller;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				// Only ever switches the button to followed; a nonzero code, a false result or a
				// JSON error leaves it as it was.
				if (data.getBoolean("result")) {

					owner.getActivity().btn_attente.setText("已关注");
					owner.getActivity().btn_attente.setEnabled(false);
					owner.getActivity().btn_attente.setClickable(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
