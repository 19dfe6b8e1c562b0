/*
 * Receives the reply to the quit-banker POST from requestQuitBanker and only passes it to the
 * library's default handling. Nothing here changes the controller's state or notifies listeners,
 * whether the request succeeds or fails.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BankerQuitHandler extends JsonHttpResponseHandler {
	final SicBoGameController controller;

	BankerQuitHandler(SicBoGameController controller) {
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
	}

}
