/*
 * Handles a reply holding a JSON array of ServerInfo entries for MyLoggedInActivity. On code 0 it
 * decodes the data array with Gson and hands it to showUserList. Any other code shows the server's
 * info text. A failed request shows the network_fail string.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the accounts of this phone and passes a non-empty result to showUserList.
 */
class RecommendListResponseHandler extends JsonHttpResponseHandler {
	final MyLoggedInActivity activity;

	RecommendListResponseHandler(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		new ToastHelper(this.activity.context,
				this.activity.getString(R.string.network_fail)).show();
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				// The TypeToken subclass keeps the List<ServerInfo> element type for Gson at
				// runtime.
				List<ServerInfo> tempUserLists = this.activity.gson
						.fromJson(
								responseString.getJSONArray("data").toString(),
								new RecommendListTypeToken(this).getType());

				// An empty data array shows nothing, neither the list nor a message.
				if (tempUserLists.size() > 0) {
					this.activity.showUserList(tempUserLists);
				}
			} else {
				new ToastHelper(this.activity.context,
						responseString.getString("info")).show();
			}
		} catch (JSONException e) {
			// A missing code or data field only logs the stack trace; the user sees no message.
			e.printStackTrace();
		}
	}
}
