package com.ixravel.syrifen.tools;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The answer of LiveHelper.registerDevice. The app reads nothing from it; a refused or failed
 * report is logged.
 */
class DeviceInfoCallback extends JsonHttpResponseHandler {
	final Context context;

	DeviceInfoCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response.optInt("code", -1) != 0) {
			Log.w("DeviceInfo", "device report refused: " + response.optString("info"));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Log.w("DeviceInfo", "device report failed: " + statusCode, throwable);
	}
}
