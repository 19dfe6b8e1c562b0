/*
 * Handles the logout response for MyAccountActivity. Code 0 removes the stored password, user id
 * and login phone from preferences, and turns auto-login off. It then clears the shared
 * LiveRoomState user fields, logs out through AccountManager, opens PhoneLogin and finishes this
 * activity. A nonzero code shows the server's "info" message and dismisses the progress dialog.
 * Both failure callbacks and a JSON parse error also dismiss it.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.chat.AccountManager;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseHandler extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	
	LogoutResponseHandler(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Two failure overloads are overridden because the library reports a JSON error body and a
	 * plain string body through different callbacks.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.dialogManager.dismissProgressDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		activity.dialogManager.dismissProgressDialog();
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
			// Only code 0 clears local session state; any other code leaves the stored credentials
			// and LiveRoomState untouched.
			if(code == 0) {
				activity.preferencesEditor.remove(activity.getString(R.string.preference_pw));
				activity.preferencesEditor.remove(activity.getString(R.string.preference_userid));
				activity.preferencesEditor.remove(activity.getString(R.string.preference_login_phone));
				activity.preferencesEditor.putBoolean(activity.getString(R.string.pref_autologin), false);
				activity.preferencesEditor.commit();
				LiveRoomState.userId = "";
				LiveRoomState.currentUser = null;
				LiveRoomState.pushStarted = false;
				AccountManager.getInstance().logout();
				Intent intent = new Intent(activity, PhoneLogin.class);
				intent.putExtra("ISDIALOGSTYLE_KEY", false);
				if(LiveRoomState.sendCount == 1) {
					// start the login screen as the only activity of a new task
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				activity.startActivity(intent);
				MainActivity.flag = 4;
				LiveRoomState.liveStarted = true;
				activity.finish();
			} else {
				// Info is read from the top level when "data" is empty, otherwise from "data"
				// parsed as JSON; for example, data {"info":"x"} shows x.
				String data = response.getString("data");
				if(data == null || data.equals("")) {
					String errorMessages = response.getString("info");
					activity.toastHelper.showMessage(activity, errorMessages);
				} else {
					JSONObject errorJson = new JSONObject(data);
					String errorMessages = errorJson.getString("info");
					activity.toastHelper.showMessage(activity, errorMessages);
				}
				activity.dialogManager.dismissProgressDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.dialogManager.dismissProgressDialog();
		}
	}

}
