/*
 * Handles the response to an SMS code request from MobilePhoneBackActivity. Code 0 changes
 * nothing, so any running countdown continues. A nonzero code shows the server's "info" message,
 * read from the top level when "data" is empty and otherwise from "data" as JSON. That case, a
 * network failure and a parse error each call resetCountdown and then restore countdownSeconds
 * from lastCountdown. The last two also toast the request-failed text.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneBackInfoHandler extends JsonHttpResponseHandler {

	final MobilePhoneBackActivity activity;
	
	PhoneBackInfoHandler(MobilePhoneBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.resetCountdown();
		// The restore runs after resetCountdown, so lastCountdown replaces whatever value
		// resetCountdown leaves in countdownSeconds.
		activity.countdownSeconds = activity.lastCountdown;
		new ToastHelper(activity, activity.getString(R.string.sms_code_request_failed)).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if(code != 0) {
				String data = response.getString("data");
				if(data == null || data.equals("")) {
					String errorMessages = response.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				} else {
					JSONObject errorJson = new JSONObject(data);
					String errorMessages = errorJson.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				}
				activity.resetCountdown();
				activity.countdownSeconds = activity.lastCountdown;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.resetCountdown();
			activity.countdownSeconds = activity.lastCountdown;
			new ToastHelper(activity, activity.getString(R.string.sms_code_request_failed)).show();
		}
	}

}
