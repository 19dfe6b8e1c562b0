/*
 * Stores the user's balance from the user cash reply. On code 0 it reads data.cash into userCash
 * and dispatches CMD_CURRENTPLAYER_GOLD_CHANGE. A reply lacking code, data or cash is logged and
 * leaves userCash and listeners untouched.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserCashHandler extends JsonHttpResponseHandler {
	final SicBoGameController controller;

	UserCashHandler(SicBoGameController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject result = response.getJSONObject("data");
				controller.userCash = result.getLong("cash");
				controller.dispatch(new SicBoEvent(SicBoEventType.CMD_CURRENTPLAYER_GOLD_CHANGE, null));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
