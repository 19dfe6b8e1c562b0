/*
 * Parses a list of users with fastjson and shows them in MyAttentionActivity's grid through a new
 * FollowUserAdapter, also making emptyLayout visible. A nonzero code shows the server's "info"
 * message. That message is read from the top level when "data" is empty, otherwise from "data"
 * parsed as a JSON object. Parse errors are printed and nothing is shown.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.FollowUserAdapter;
import com.ixravel.syrifen.entity.UserModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AttentionListSearchResponseHandler extends JsonHttpResponseHandler {

	final MyAttentionActivity activity;
	
	AttentionListSearchResponseHandler(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A network failure runs only the library's default handling, so the grid keeps whatever it
	 * showed before.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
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
				activity.pendingUsers = JSON.parseArray(data, UserModel.class);
				activity.userAdapter = new FollowUserAdapter(activity, activity.pendingUsers);
				activity.gridView.setAdapter(activity.userAdapter);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				String data = response.getString("data");
				// For example, data "" shows the top-level info, while data {"info":"x"} shows x.
				if(data == null || data.equals("")) {
					String errorMessages = response.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				} else {
					JSONObject errorJson = new JSONObject(data);
					String errorMessages = errorJson.getString("info");
					activity.viewUtil.showMessage(activity, errorMessages);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
