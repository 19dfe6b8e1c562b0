/*
 * Handles the send-code reply; the per-request loading dialog closes in every case. On code 0 the
 * captcha dialog closes, loginButton replaces the send-code button, startCountdown begins the
 * timer whose ticks write the seconds into loginButton, and focus moves to the code input. Other
 * codes show the server's info message, and failures show the network error.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendSmsCodeHandler extends JsonHttpResponseHandler {
	final SendSmsCodeClickListener parent;
	final LoadingDialog dialog;
	
	SendSmsCodeHandler(SendSmsCodeClickListener parent, LoadingDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		dialog.dismiss();
		new ToastHelper(parent.activity, parent.activity.getString(R.string.network_error)).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Dismissed before parsing so a JSONException in the reply does not leave the loading
		// dialog open.
		dialog.dismiss();
		try {
			if (response.getInt("code") == 0) {
				parent.dialog.dismiss();
				parent.activity.sendCodeButton.setVisibility(View.GONE);
				parent.activity.loginButton.setVisibility(View.VISIBLE);
				// The text is set here until the first countdown tick replaces it with the seconds
				// left.
				parent.activity.loginButton.setText("");
				parent.activity.startCountdown();
				parent.activity.codeInput.requestFocus();
			} else {
				new ToastHelper(parent.activity, response.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
