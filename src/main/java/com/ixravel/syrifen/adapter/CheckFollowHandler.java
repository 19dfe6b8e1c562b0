/*
 * Handles the JSON reply to the check-follow GET that FollowUserAdapter.checkFollow sends, and
 * turns the answer into the next request. On code 0 the "data" string is parsed with fastjson, and
 * its boolean "result" is stored in the adapter's shared following flag. That flag then decides
 * whether unfollow or follow is called for the same uid, room and row. Any other code only shows a
 * message through the adapter's notifier.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckFollowHandler extends JsonHttpResponseHandler {
	final FollowUserAdapter adapter;
	final String uid;
	final String roomId;
	final int position;

	CheckFollowHandler(FollowUserAdapter adapter, final String uid,
			final String roomId, final int position) {
		this.adapter = adapter;
		this.uid = uid;
		this.roomId = roomId;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			// getInt throws JSONException when "code" is absent or not numeric, which sends
			// control to the catch, where it is only logged.
			int code = jsonObject.getInt("code");
			String data;
			if (code == 0) {
				data = jsonObject.getString("data");
				com.alibaba.fastjson.JSONObject resultJSON = com.alibaba.fastjson.JSONObject.parseObject(data);
				adapter.following =  resultJSON.getBoolean("result");
				// A true result means the user is already followed, so the click becomes an
				// unfollow request; false leads to a follow request.
				if (adapter.following){
					adapter.unfollow(uid, roomId, position);
				}else{
					adapter.follow(uid, roomId, position);
				}
			} else {
				// On other codes the message comes from "info" inside "data" when data is
				// a non-empty JSON object, else from the top-level "info".
				data = jsonObject.optString("data");
				JSONObject dataJSON = null;
				if (data != null && !data.equals("")) {
					try {
						dataJSON = new JSONObject(data);
					} catch (JSONException ignored) {
					}
				}
				if (dataJSON != null) {
					String info = dataJSON.getString("info");
					adapter.notifier.showMessage(adapter.context, info);
				} else {
					adapter.notifier.showMessage(adapter.context,
							jsonObject.getString("info"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
