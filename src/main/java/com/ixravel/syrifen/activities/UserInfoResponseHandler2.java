/*
 * Loads the current user for MyAccountActivity. With code 0, fastjson parses "data" into a
 * UserModel, which is stored on the activity and in LiveRoomState. The handler then requests level
 * info and refreshes the view, leaving the loading dialog open. Other codes, a network failure and
 * parse errors close the dialog and show a fixed message dialog.
 */
package com.ixravel.syrifen.activities;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler2 extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	
	UserInfoResponseHandler2(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		activity.showMessageDialog("无法获取用户信息\n请检查网络连接");
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if(code == 0) {
				String data = response.getString("data");
				activity.currentUser = JSON.parseObject(data, UserModel.class);
				LiveRoomState.currentUser = activity.currentUser;
				// Both calls come after currentUser is assigned, so they can read the newly parsed
				// user.
				activity.requestUserLevelInfo();
				activity.refreshUserInfo();
			} else {
				activity.loadingDialog.dismiss();
				activity.showMessageDialog("无法获取用户信息");
			}
		} catch (JSONException e) {
			activity.loadingDialog.dismiss();
			activity.showMessageDialog("无法获取用户信息\n请检查网络连接");
		}
	}

}
