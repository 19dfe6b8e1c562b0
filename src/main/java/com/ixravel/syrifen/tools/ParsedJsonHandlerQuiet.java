/*
 * Delivers like ParsedJsonHandler, with parse failures routed back to this handler's own
 * onFailure, but never calls the superclass callbacks; exceptions from the callback are logged,
 * and a null success body reaches neither callback method.
 */
package com.ixravel.syrifen.tools;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
final class ParsedJsonHandlerQuiet extends JsonHttpResponseHandler {
	final ResponseCallback callback;

	ParsedJsonHandlerQuiet(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			callback.onFailure(statusCode, throwable, errorResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response != null) {
			ParsedJsonHandler.deliver(this, callback, statusCode, headers, response);
		}
	}

}
