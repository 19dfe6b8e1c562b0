/*
 * Handles the reply to the cash transfer POST from requestCashTransfer. Only a reply whose code is
 * not 0 produces output: a toast with the reply's info text, or an empty text if that field is
 * absent. A successful transfer changes no controller state here.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class CashResponseHandler extends JsonHttpResponseHandler {
	final SicBoGameController controller;

	CashResponseHandler(SicBoGameController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (!controller.isResponseOk(response)) {
			controller.dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG, response.optString("info", "")));
		}

	}

}
