/*
 * Handles the reply requested by requestLastResult. On code 0 it parses the data object as a
 * SicBoStakeRes, attaches it to the current result when one is held, and always dispatches
 * CMD_SHOWLASTRESULT with it.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;
import com.ixravel.syrifen.entity.SicBoStakeRes;

import org.apache.http.Header;
import org.json.JSONObject;

class LastResultHandler extends JsonHttpResponseHandler {
	final SicBoGameController controller;

	LastResultHandler(SicBoGameController controller) {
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
			JSONObject data = controller.getJsonObject(response, "data");
			SicBoStakeRes sicBoStakeRes = controller.gson.fromJson(data.toString(),
					SicBoStakeRes.class);

			// onBeginBet and resetRoom set currentResult to null and onGameResult sets it, so the
			// stake list is attached only after a result has been opened.
			if (controller.currentResult != null) {
				controller.currentResult.setStakeResList(sicBoStakeRes);
			}

			controller.dispatch(new SicBoEvent(SicBoEventType.CMD_SHOWLASTRESULT,
					sicBoStakeRes));
		}
	}
}
