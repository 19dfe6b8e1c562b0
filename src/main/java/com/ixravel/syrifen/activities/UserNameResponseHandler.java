/*
 * Handles the username change response for MyAccountActivity, keeping the requested name passed in
 * by the caller. The progress dialog closes once the code has been read. Code 0 closes the
 * username dialog, toasts a fixed text, stores the name on currentUser and shows it in the label.
 * Other codes show the server's "info". A network failure closes the dialog and shows the
 * network-required toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserNameResponseHandler extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	final String userName;
	
	UserNameResponseHandler(MyAccountActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.dialogManager.dismissProgressDialog();
		new ToastHelper(activity, activity.getString(R.string.toast_network_required)).show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			activity.dialogManager.dismissProgressDialog();
			if(code == 0) {
				activity.usernameDialog.dismiss();
				new ToastHelper(activity, "用户名修改成功").show();
				activity.currentUser.setUserName(userName);
				// Removing the label's drawables and making the row neither clickable nor
				// focusable stops the row from opening the username dialog again.
				activity.usernameText.setCompoundDrawables(null, null, null, null);
				activity.usernameRow.setClickable(false);
				activity.usernameRow.setFocusable(false);
				activity.usernameText.setText(userName);
			} else {
				activity.toastHelper.showMessage(activity, response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
