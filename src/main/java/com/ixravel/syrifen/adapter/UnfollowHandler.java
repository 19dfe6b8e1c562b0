/*
 * Handles the reply to the unfollow POST that FollowUserAdapter.unfollow sends. Code 0 clears the
 * row's entry in followStates and the shared following flag, then redraws so getView shows the
 * follow button again. Any other code shows the server's message. The progress dialog is dismissed
 * on HTTP failure, after a parsed reply, and on a JSON error.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnfollowHandler extends JsonHttpResponseHandler {
	final FollowUserAdapter adapter;
	final int position;

	UnfollowHandler(FollowUserAdapter adapter,final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		adapter.progressDialog.dismissProgressDialog();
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
			int code = jsonObject.getInt("code");
			String data;
			if (code == 0) {
				adapter.following = false;
				// position must still index followStates, which was sized to the user count when
				// the adapter was built.
				adapter.followStates.set(position, false);
				adapter.notifyDataSetChanged();
			} else {
				// getString throws if "data" is absent, and new JSONObject throws on text that is
				// not an object; either goes to the catch.
				data = jsonObject.getString("data");
				if (data != null && !data.equals("")) {
					JSONObject dataJSON = new JSONObject(data);
					String info = dataJSON.getString("info");
					adapter.notifier.showMessage(adapter.context, info);
				} else {
					adapter.notifier.showMessage(adapter.context,
							jsonObject.getString("info"));
				}
			}
			// Runs after either branch; the catch below also closes the dialog.
			adapter.progressDialog.dismissProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.progressDialog.dismissProgressDialog();
		}
	}
}
