/*
 * Holds the room to open and the password dialog's error label, so a wrong password is reported
 * inside the still-open dialog, where the user can type again.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The answer to a room password: code 0 closes the password dialog and opens the room; any other
 * code shows the server's info under the input. The entering dialog is closed either way.
 */
class RoomPasswordCallback extends JsonHttpResponseHandler {
	final LoadingDialog enteringDialog;
	final Context context;
	final String uid;
	final int roomType;
	final TextView errorMessage;

	RoomPasswordCallback(LoadingDialog enteringDialog, Context context, String uid, int roomType, TextView errorMessage) {
		this.enteringDialog = enteringDialog;
		this.context = context;
		this.uid = uid;
		this.roomType = roomType;
		this.errorMessage = errorMessage;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		enteringDialog.dismiss();
		// A missing code reads as -1 and counts as a refusal; a missing info leaves the error text
		// empty.
		if (response.optInt("code", -1) == 0) {
			// Closes the password dialog before the room opens; the null check covers the case
			// where no dialog is recorded.
			if (LiveHelper.currentDialog != null) {
				LiveHelper.currentDialog.dismiss();
			}
			LiveHelper.openRoomActivity(context, uid, roomType);
		} else {
			showError(response.optString("info"));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		enteringDialog.dismiss();
		showError(context.getString(R.string.network_error));
	}

	/**
	 * Failures with JSON or plain-text error bodies end the same way, with the generic network
	 * message.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		enteringDialog.dismiss();
		showError(context.getString(R.string.network_error));
	}

	private void showError(String message) {
		errorMessage.setText(message);
		errorMessage.setVisibility(View.VISIBLE);
	}
}
