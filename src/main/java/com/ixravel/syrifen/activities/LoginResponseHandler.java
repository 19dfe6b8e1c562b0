/*
 * Handles the phone login reply for MyLoggedInActivity. On code 0 it copies uid, and isRec when
 * present, into LiveRoomState and saves the login state, type, token and device id to preferences.
 * It then reloads the user detail and returns the user-list dialog to a cancelable state. A
 * nonzero code shows the server's info text. A malformed reply or a failed request shows the
 * network error string instead.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.DialogTuiJian;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
	final MyLoggedInActivity activity;

	LoginResponseHandler(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	/**
	 * On transport failure the user-list dialog is made modal, with outside touches and the back
	 * key unable to close it, its header shown and remainingSeconds set to 30.
	 */
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		this.activity.loadingDialog.dismiss();
		this.activity.userListDialog.setCanceledOnTouchOutside(false);
		this.activity.userListDialog.setCancelable(false);
		this.activity.userListDialog.headerView.setVisibility(View.VISIBLE);
		this.activity.userListDialog.remainingSeconds = 30;
		this.activity.userListDialog.show();
		new ToastHelper(this.activity.context,
				this.activity.getString(R.string.network_error)).show();
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response
						.getJSONObject("data");

				LiveRoomState.userId = data.getString("uid");
				if (!data.isNull("isRec"))
					LiveRoomState.extraInfo = data.getString("isRec");
				// All four values go through the same editor and reach storage together at the
				// commit below.
				this.activity.appPrefsEditor
						.putBoolean(this.activity.getString(R.string.keyLoggedIn), true);
				this.activity.appPrefsEditor.putString(
						this.activity.getString(R.string.keyLoginType), "telephone");
				this.activity.appPrefsEditor.putString(
						this.activity.getString(R.string.keySessionToken),
						data.getString("token"));
				this.activity.appPrefsEditor.putString(
						this.activity.getString(R.string.deviceId),
						data.getString("deviceid"));
				this.activity.appPrefsEditor.commit();
				this.activity.loadingDialog.dismiss();
				// userId is assigned after clearUserData, so anything that call does to it is
				// overwritten by the login uid; a null or empty uid skips loadUserDetail.
				this.activity.clearUserData();

				this.activity.userId = LiveRoomState.userId;

				if ((this.activity.userId != null)
						&& (!this.activity.userId.equals("")))
					this.activity.loadUserDetail();

				// Reverses the modal settings made in onFailure, so the dialog can again be closed
				// by touch or back key.
				if (this.activity.userListDialog != null) {
					this.activity.userListDialog.dismiss();
					this.activity.userListDialog.setCanceledOnTouchOutside(true);
					this.activity.userListDialog.setCancelable(true);
				}

				// "0" means the recommendation dialog has not been shown yet
				if ((LiveRoomState.extraInfo != null)
						&& (LiveRoomState.extraInfo.equals("0"))) {
					// Replacing "0" with "2" makes the check above fail on later passes until a
					// new isRec arrives.
					LiveRoomState.extraInfo = "2";

					DialogTuiJian.start(this.activity.context
							.getApplicationContext());
				}
			} else {
				this.activity.loadingDialog.dismiss();
				new ToastHelper(this.activity.context,
						response.getString("info")).show();
			}

		} catch (JSONException e) {
			// Lands here when a field such as uid or token is missing; any preference values put
			// before the failure stay uncommitted at this point.
			e.printStackTrace();
			this.activity.loadingDialog.dismiss();
			new ToastHelper(this.activity.context,
					this.activity.getString(R.string.network_error)).show();
		}
	}
}
