package com.ixravel.syrifen.tools;

import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The session answer for LiveHelper.loadTextFromServer: on code 0 the view shows the user's
 * cash (data.cash, truncated to a whole number, as the room shows it elsewhere).
 */
class TextViewCallback extends JsonHttpResponseHandler {
	final TextView textView;

	TextViewCallback(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("code", -1) == 0 && data != null && data.has("cash")) {
			textView.setText(String.valueOf((long) data.optDouble("cash")));
		}
	}
}
