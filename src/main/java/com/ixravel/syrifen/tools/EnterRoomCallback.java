package com.ixravel.syrifen.tools;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The answer of enterRoomUrl for LiveHelper.enterRoom. It frees LiveHelper for the next entry,
 * reads the room type from data.roomType (1, the phone room, when absent) and then treats the
 * code as every room entry does (ApiResponseHandler: 0 opens the room, 266 asks for the
 * password, 267 shows the server error, anything else its info).
 */
class EnterRoomCallback extends JsonHttpResponseHandler {
	final Context context;
	final String uid;

	EnterRoomCallback(Context context, String uid) {
		this.context = context;
		this.uid = uid;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LiveHelper.isRequesting = false;
		JSONObject data = response.optJSONObject("data");
		int roomType = data != null ? data.optInt("roomType", 1) : 1;
		new ApiResponseHandler(context, uid, roomType).onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		LiveHelper.isRequesting = false;
		new ApiResponseHandler(context, uid, 1).onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		LiveHelper.isRequesting = false;
		new ApiResponseHandler(context, uid, 1).onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
}
