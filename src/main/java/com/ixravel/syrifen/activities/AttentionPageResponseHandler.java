/*
 * Appends one further page of followed users to MyAttentionActivity's list. loadingMore is cleared
 * on failure and as soon as the code has been read, so another page request can start. With code 0
 * the parsed users are appended to attentionUsers, the existing dialogAdapter is notified, and
 * messages 0 and 11 go to the activity handler.
 */
package com.ixravel.syrifen.activities;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AttentionPageResponseHandler extends JsonHttpResponseHandler {

	final MyAttentionActivity activity;
	
	AttentionPageResponseHandler(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingHelper.dismissProgressDialog();
		activity.loadingMore = false;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			activity.loadingMore = false;
			if(code == 0) {
				String data = response.getString("data");
				List<UserModel> users = new ArrayList<UserModel>();
				users = JSON.parseArray(data, UserModel.class);
				// Appending keeps earlier pages in place. This relies on dialogAdapter already
				// being set, as AttentionListResponseHandler does for a non-empty first page.
				for(int i = 0; i < users.size(); i++) {
					activity.attentionUsers.add(users.get(i));
				}
				activity.dialogAdapter.notifyDataSetChanged();
				activity.handler.sendEmptyMessage(0);
				if(users.size() < 25) {
					
				}
				activity.handler.sendEmptyMessage(11);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
