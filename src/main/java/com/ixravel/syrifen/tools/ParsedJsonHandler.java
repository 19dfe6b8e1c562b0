package com.ixravel.syrifen.tools;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
final class ParsedJsonHandler extends JsonHttpResponseHandler {
	final ResponseCallback callback;

	ParsedJsonHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Exceptions thrown by the failure callback are logged and not rethrown.
		try {
			callback.onFailure(statusCode, throwable, errorResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// A null body skips the callback but still reaches super.
		if (response != null) {
			deliver(this, callback, statusCode, headers, response);
		}
		super.onSuccess(statusCode, headers, response);
	}

	/**
	 * A body that cannot be parsed into the callback's type goes to the handler's onFailure; an
	 * exception thrown by the success callback is only logged.
	 */
	static void deliver(JsonHttpResponseHandler handler, ResponseCallback callback, int statusCode,
			Header[] headers, JSONObject response) {
		Object parsed;
		try {
			parsed = JsonUtils.fromJson(response.toString(), callback.type);
		} catch (Exception e) {
			e.printStackTrace();
			handler.onFailure(statusCode, headers, e, response);
			return;
		}
		try {
			callback.onSuccess(statusCode, parsed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
