/*
 * Handles the level-info response for MyAccountActivity. With code 0, fastjson parses "data" into
 * a UserLevelInfo, which is stored on the activity, and empty message 0 is posted to
 * messageHandler. A nonzero code shows the server's "info", read from the top level when "data" is
 * empty and otherwise from "data" as JSON. A network failure or parse error toasts a fixed failure
 * text. The loading dialog closes on success, on a server error, on failure and on a parse error.
 */
package com.ixravel.syrifen.activities;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.UserLevelInfo;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserLevelResponseHandler extends JsonHttpResponseHandler {

	final MyAccountActivity activity;
	
	UserLevelResponseHandler(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingDialog.dismiss();
		new ToastHelper(activity, "获取账户等级信息失败").show();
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
				String data = response.getString("data");
				activity.userLevelInfo = JSON.parseObject(data, UserLevelInfo.class);
				// The screen update runs later, when messageHandler processes message 0, rather
				// than inside this callback.
				activity.messageHandler.sendEmptyMessage(0);
			} else {
				String data = response.getString("data");
				if(data == null || data.equals("")) {
					String errorMessages = response.getString("info");
					activity.toastHelper.showMessage(activity, errorMessages);
				} else {
					JSONObject errorJson = new JSONObject(data);
					String errorMessages = errorJson.getString("info");
					activity.toastHelper.showMessage(activity, errorMessages);
				}
			}
			// The dialog closes after success or a server error; after a JSONException the catch
			// closes it.
			activity.loadingDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.loadingDialog.dismiss();
			new ToastHelper(activity, "获取账户等级信息失败").show();
		}
	}

}
