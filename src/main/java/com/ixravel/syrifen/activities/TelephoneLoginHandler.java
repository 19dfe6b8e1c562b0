/*
 * Finishes a telephone login. On code 0, uid and optional isRec go into LiveRoomState, login
 * status, method, token and deviceid are saved through preferencesEditor, AccountManager is
 * notified, and PhoneLogin finishes with RESULT_OK, after first starting MainActivity in a cleared
 * task when LiveRoomState.sendCount is 1. Network errors, a non-JSON body and a JSONException
 * while reading the reply all end in the JSON onFailure, which dismisses the loading dialog and
 * shows the login error.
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

class TelephoneLoginHandler extends JsonHttpResponseHandler {
	final PhoneLogin activity;
	
	TelephoneLoginHandler(PhoneLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		new ToastHelper(activity, activity.getString(R.string.login_error)).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				// uid, token and deviceid are required: if any is missing, getString throws and
				// the catch reports a login failure; a missing uid stops before any state changes.
				LiveRoomState.userId = data.getString("uid");
				if (!data.isNull("isRec")) {
					LiveRoomState.extraInfo = data.getString("isRec");
				}
				activity.preferencesEditor.putBoolean(activity.getString(R.string.login_status), true);
				activity.preferencesEditor.putString(activity.getString(R.string.login_method), "telephone");
				activity.preferencesEditor.putString(activity.getString(R.string.login_token), data.getString("token"));
				activity.preferencesEditor.putString(activity.getString(R.string.login_deviceid), data.getString("deviceid"));
				// commit writes the stored login synchronously, before the activity finishes.
				activity.preferencesEditor.commit();
				AccountManager.getInstance().onLogin();
				if (LiveRoomState.sendCount == 1) {
					Intent intent = new Intent(activity, MainActivity.class);
					// NEW_TASK with CLEAR_TASK removes the task's existing activities, so
					// MainActivity becomes its root.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				}
				activity.loadingDialog.dismiss();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.loadingDialog.dismiss();
				new ToastHelper(activity, response.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, (JSONObject) null);
		}
	}
}
