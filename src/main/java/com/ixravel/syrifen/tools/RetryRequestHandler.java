/*
 * Sends the same RequestParams again through LiveHelper.sendRequest each time a request fails. On
 * success it only runs the base handler, so the reply is not used.
 */
package com.ixravel.syrifen.tools;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

final class RetryRequestHandler extends JsonHttpResponseHandler {
	final RequestParams params;
	RetryRequestHandler(RequestParams params) {
		this.params = params;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// params is reused unchanged, so each retry repeats the original request exactly.
		LiveHelper.sendRequest(params);
	}
}
