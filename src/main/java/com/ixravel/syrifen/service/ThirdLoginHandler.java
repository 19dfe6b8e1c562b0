/*
 * Handles the third-party re-login response like the phone handler, reading data.uid on a zero
 * code, but turns chat on before notifying AccountManager.
 */
package com.ixravel.syrifen.service;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdLoginHandler extends JsonHttpResponseHandler {
	final SessionService service;

	ThirdLoginHandler(SessionService service) {
		super();
		this.service = service;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				LiveRoomState.userId = response.getJSONObject("data").getString(
						"uid");
				// Only third-party logins turn chat on; account and phone logins set it false.
				LiveRoomState.chatEnabled = true;
				AccountManager.getInstance().onLogin();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
