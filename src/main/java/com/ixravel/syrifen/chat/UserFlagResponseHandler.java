/*
 * Reads the user-state reply and, when code is 0, dispatches data.result as a Boolean to the
 * owning module's listeners.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserFlagResponseHandler extends JsonHttpResponseHandler {
	final AudienceModule owner;

	UserFlagResponseHandler(AudienceModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			// Nonzero codes dispatch nothing, whereas UserFlagCallbackHandler reports them as
			// false.
			if (code == 0) {
				JSONObject jsonObject = response.getJSONObject("data");
				boolean allow = jsonObject.getBoolean("result");
				owner.dispatch(Boolean.valueOf(allow));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
