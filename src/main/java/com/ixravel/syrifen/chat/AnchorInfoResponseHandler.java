package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Room extras after entering: how many gold boxes the viewer may still open today (sessionCount)
 * and the distance to the anchor (statusText). Fires BOXSTATEOK and MOREGETDISTANCESUCC.
 */
class AnchorInfoResponseHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;

	AnchorInfoResponseHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.optInt("code", -1) == 0) {
			JSONObject data = response.optJSONObject("data");
			if (data != null) {
				anchor.sessionCount = data.optInt("boxCount", anchor.sessionCount);
				anchor.statusText = data.optString("distance", anchor.statusText);
			}
			anchor.dispatch("BOXSTATEOK");
			anchor.dispatch("MOREGETDISTANCESUCC");
		}
	}
}
