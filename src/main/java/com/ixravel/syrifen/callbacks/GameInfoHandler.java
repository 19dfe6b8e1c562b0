/*
 * Turns the game info reply into controller state. On code 0 it marks the game loaded, replaces
 * gameInfo with the parsed data object, recomputes the user's bet total and dispatches
 * CMD_LOADGAMEINFO. Replies with any other code change nothing.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;
import com.ixravel.syrifen.entity.SicBoGameInfo;
import com.ixravel.syrifen.entity.StackInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class GameInfoHandler extends JsonHttpResponseHandler {
	final SicBoGameController controller;

	GameInfoHandler(SicBoGameController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (controller.isResponseOk(response)) {
			controller.gameLoaded = true;

			JSONObject data = controller.getJsonObject(response, "data");
			controller.gameInfo = controller.gson.fromJson(data.toString(),
					SicBoGameInfo.class);

			// myBetCash is reset and rebuilt only when stake info is present; otherwise the
			// previous total stays. Example: entries with cashSum 100 and 250 give 350.
			if (controller.gameInfo.getStakeInfo() != null) {
				controller.myBetCash = 0;
				for (StackInfo stackInfo : controller.gameInfo.getStakeInfo()) {

					controller.myBetCash = controller.myBetCash
							+ stackInfo.getCashSum();
				}
			}
			controller.dispatch(new SicBoEvent(SicBoEventType.CMD_LOADGAMEINFO,
					controller.gameInfo));
		}
	}
}
