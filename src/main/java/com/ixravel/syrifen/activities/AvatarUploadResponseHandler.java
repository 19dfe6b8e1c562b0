/*
 * Handles the avatar upload response for MyAccountActivity. With code 0 it shows the bitmap
 * already held in activity.avatarBitmap in both the background and avatar views, then toasts a
 * fixed text. Other codes show the server's "info" through ErrorMessages. A network failure toasts
 * a fixed text. Any exception during handling is printed and otherwise ignored.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class AvatarUploadResponseHandler extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	
	AvatarUploadResponseHandler(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		new ToastHelper(activity, "头像上传失败，请重试").show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if(code == 0) {
				activity.backgroundImage.setImageBitmap(activity.avatarBitmap);
				activity.avatarImage.setImageBitmap(activity.avatarBitmap);
				new ToastHelper(activity, "头像修改成功").show();
			} else {
				new ErrorMessages().showMessage(activity, response.getString("info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
