/*
 * Completes a third-party login for PhoneLogin. On code 0, uid and optional isRec go into
 * LiveRoomState, login status, thirdPlatformType, openId and the login method are saved,
 * AccountManager is notified, MainActivity is started in a cleared task when sendCount is 1, and
 * the activity finishes with RESULT_OK. Network errors, a non-JSON body and a missing field all
 * reach the JSON onFailure, which shows the login error and turns loading off. Unlike the
 * telephone handler, no token or deviceid is stored.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginHandler extends JsonHttpResponseHandler {
	final PhoneLogin activity;
	/**
	 * Saved under the literal key "openId" once the login succeeds.
	 */
	final String openId;
	
	ThirdPartyLoginHandler(PhoneLogin activity, String openId) {
		this.activity = activity;
		this.openId = openId;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		// The library's default failure handling runs first, then the toast, then the loading
		// state is turned off.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		new ToastHelper(activity, activity.getResources().getString(R.string.login_error)).show();
		activity.toggleLoading(false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Called for a body that is not JSON; forwarding gives it the same toast and loading
		// reset.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				// A missing uid throws here, before any state changes, and the catch reports a
				// login failure.
				LiveRoomState.userId = data.getString("uid");
				if (!data.isNull("isRec")) {
					LiveRoomState.extraInfo = data.getString("isRec");
				}
				activity.preferencesEditor.putBoolean(activity.getString(R.string.login_status), true);
				// "type" and "openId" are literal keys, while status and method use
				// resource-string keys.
				activity.preferencesEditor.putString("type", activity.thirdPlatformType);
				activity.preferencesEditor.putString("openId", openId);
				activity.preferencesEditor.putString(activity.getString(R.string.login_method), "thirdlogin");
				activity.preferencesEditor.commit();
				AccountManager.getInstance().onLogin();
				if (LiveRoomState.sendCount == 1) {
					Intent intent = new Intent(activity, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				}
				activity.toggleLoading(false);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				new ToastHelper(activity, response.getString("info")).show();
			}
			// Runs after both branches, so the loading state also clears when the server returns a
			// nonzero code.
			activity.toggleLoading(false);
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, (JSONObject) null);
		}
	}
}
