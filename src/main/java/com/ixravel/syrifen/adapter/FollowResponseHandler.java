/*
 * Handles the JSON reply to a follow request sent by UserListAdapter2 and updates that adapter's
 * state directly. A reply whose code is 0 marks the user at the captured position as followed,
 * refreshes the list and shows a toast. Any other code shows the server's info text, taken from a
 * nested data object when present. The progress dialog opened before the request is dismissed on
 * network failure, on a handled reply and on a JSON parse error.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowResponseHandler extends JsonHttpResponseHandler {
	final UserListAdapter2 adapter;
	final int position;

	FollowResponseHandler(UserListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		adapter.progressHelper.dismissProgressDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Code 0 is treated as success; anything else is an error reply.
			if (response.getInt("code") == 0) {
				// Sets the adapter's followChanged flag so its owner can tell that follow state
				// changed.
				adapter.followChanged = true;
				// The position was fixed when the request was sent, so the user at that index is
				// the one updated.
				adapter.users.get(position).setFans(true);
				adapter.notifyDataSetChanged();
				new ToastHelper(adapter.context, "关注用户成功").show();
			} else {
				String data = response.getString("data");
				// Data holds JSON text whose info field carries the message; an empty data string
				// falls back to the top-level info field.
				if (data != null && !data.equals("")) {
					JSONObject dataObject = new JSONObject(data);
					String info = dataObject.getString("info");
					adapter.messageHelper.showMessage(adapter.context, info);
				} else {
					String info = response.getString("info");
					adapter.messageHelper.showMessage(adapter.context, info);
				}
			}
			adapter.progressHelper.dismissProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			// Dismissed here as well so a malformed reply does not leave the dialog open.
			adapter.progressHelper.dismissProgressDialog();
		}
	}

}
