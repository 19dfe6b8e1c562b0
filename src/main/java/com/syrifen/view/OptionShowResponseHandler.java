/*
 * Reads the custom-show price from data.optionShow into the owner's cost and shows it in the name
 * input's hint. For example, 50 gives a hint ending in 50聊币. The code field is not read here.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OptionShowResponseHandler extends JsonHttpResponseHandler {

	final ShowSubmitDialog owner;
	
	OptionShowResponseHandler(ShowSubmitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			JSONObject jsonData = response.getJSONObject("data");
			owner.cost = jsonData.getInt("optionShow");
			owner.nameInput.setHint("自选节目"+owner.cost+"聊币");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
