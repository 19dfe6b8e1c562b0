/*
 * Handles the password reset check for MobilePhoneBackActivity. Code 0 opens ResetPasswordActivity
 * with extra "resetPw" set to true and waits for its result. A nonzero code shows the server's
 * "info", read from the top level when "data" is empty and otherwise from "data" as JSON. A
 * network failure or a parse error toasts the network-required text. The loading dialog is
 * dismissed on each of these paths.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseHandler extends JsonHttpResponseHandler {

	final MobilePhoneBackActivity activity;
	
	ResetPasswordResponseHandler(MobilePhoneBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		new ToastHelper(activity, activity.getString(R.string.toast_network_required)).show();
		activity.loadingHelper.dismissProgressDialog();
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
			if(code == 0) {
				Intent intent = new Intent(activity, ResetPasswordActivity.class);
				intent.putExtra("resetPw", true);
				// Request code 3 is the value the activity's onActivityResult receives when
				// ResetPasswordActivity returns.
				activity.startActivityForResult(intent, 3);
			} else {
				String data = response.getString("data");
				if(data == null || data.equals("")) {
					String errorMessages = response.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				} else {
					JSONObject errorJson = new JSONObject(data);
					String errorMessages = errorJson.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				}
				
			}
			// Loading is dismissed after success, a server error, or when parsing throws.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			new ToastHelper(activity, activity.getString(R.string.toast_network_required)).show();
			activity.loadingHelper.dismissProgressDialog();
		}
	}

}
