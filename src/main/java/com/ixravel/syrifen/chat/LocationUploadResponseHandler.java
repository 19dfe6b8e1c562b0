package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer to the anchor's location upload: a failure is only logged, the next move uploads again.
 */
class LocationUploadResponseHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;

	LocationUploadResponseHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.optInt("code", -1) != 0) {
			System.out.println("location upload refused: " + response.optString("info"));
		}
	}
}
