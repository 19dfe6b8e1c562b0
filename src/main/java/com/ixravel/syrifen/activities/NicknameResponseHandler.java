/*
 * Handles the nickname change response for MyAccountActivity. With code 0 it closes the nickname
 * dialog, toasts a fixed text, and copies activity.nickName into both the label and currentUser.
 * Other codes show the server's "info". A network failure dismisses the progress dialog and shows
 * the network-required toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NicknameResponseHandler extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	
	NicknameResponseHandler(MyAccountActivity activity) {
		this.activity = activity;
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
			// Dismissal comes before the branch, so the progress dialog closes for code 0 and for
			// every other code.
			activity.dialogManager.dismissProgressDialog();
			if(code == 0) {
				activity.nicknameDialog.dismiss();
				new ToastHelper(activity, "昵称修改成功").show();
				activity.nicknameText.setText(activity.nickName.toString());
				activity.currentUser.setNickName(activity.nickName);
			} else {
				activity.toastHelper.showMessage(activity, response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
