package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The reward for sharing the room: the gift's icon name (lastTip), how many (lastEvent) and the
 * chat line that tells the room (rankTypeText). Fires SHAREGETGIFT.
 */
class ShareRewardHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;

	ShareRewardHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("code", -1) == 0 && data != null) {
			anchor.lastTip = data.optString("configName");
			anchor.lastEvent = String.valueOf(data.optInt("giftNum"));
			anchor.rankTypeText = data.optString("info");
			anchor.dispatch("SHAREGETGIFT");
		}
	}
}
