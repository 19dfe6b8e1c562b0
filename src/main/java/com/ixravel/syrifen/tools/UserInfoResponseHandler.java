/*
 * Loads the current user. A reply with code 0 has its "data" field parsed by Gson into a
 * UserModel, which is stored in LiveRoomState.currentUser; any other code changes nothing.
 */
package com.ixravel.syrifen.tools;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// The base onFailure is not called; a failure calls LiveHelper.fetchSessionData instead.
		LiveHelper.fetchSessionData();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				// getString returns a nested object as its JSON text, which Gson then parses.
				String data = response.getString("data");
				UserModel entity = new Gson().fromJson(data, UserModel.class);
				LiveRoomState.currentUser = entity;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
