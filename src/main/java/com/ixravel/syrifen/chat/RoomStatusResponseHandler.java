package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer to opening the gold box. Code 0: the reward (type, title, icon name, hint) and
 * GETBOXGIFTOK; a reply with leftTime: not yet, HAVELEFTTIME with the seconds left; otherwise no
 * boxes left today, BOXLEFTOVER.
 */
class RoomStatusResponseHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;

	RoomStatusResponseHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("code", -1) == 0 && data != null) {
			anchor.followCount = data.optInt("type");
			anchor.lastMessage = data.optString("title");
			anchor.lastNotice = data.optString("configName");
			anchor.lastUserName = data.optString("hint");
			anchor.sessionCount = data.optInt("boxCount", anchor.sessionCount);
			anchor.dispatch("GETBOXGIFTOK");
		} else if (data != null && data.has("leftTime")) {
			anchor.diceCount = data.optInt("leftTime");
			anchor.dispatch("HAVELEFTTIME");
		} else {
			anchor.dispatch("BOXLEFTOVER");
		}
	}
}
