/*
 * Processes the server's answer to an activation post. A code of 0 makes the tapped car the single
 * active one by changing status flags in the adapter's shared car list and its selectedIndex; any
 * other code shows the returned info text. Every failure overload funnels into the JSONObject one,
 * which closes the loading dialog.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ErrorMessages;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivateResponseHandler extends JsonHttpResponseHandler {
	final ActivateClickListener owner;
	final com.syrifen.view.LoadingDialog dialog;

	ActivateResponseHandler(ActivateClickListener owner,
			com.syrifen.view.LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			dialog.dismiss();
			if (code == 0) {
				owner.car.status = 1;
				// -1 means no car was active. Example: selectedIndex 2 and position 4 leave car 2
				// at status 0 and car 4 at status 1, with selectedIndex then set to 4.
				if (owner.owner.selectedIndex != -1) {
					owner.owner.cars.get(owner.owner.selectedIndex).status = 0;
				}
				owner.owner.notifyDataSetChanged();
				owner.owner.selectedIndex = owner.position;
			} else {
				new ErrorMessages().showMessage(owner.owner.context,
						response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		dialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		// The cast to JSONObject selects the overload above instead of calling this method again.
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
}
