/*
 * Handles the show-list JSON reply. With code 0 it converts data.showList through Gson into the
 * owner's showList and refreshes the show adapter. Other codes pass the info text to a
 * ToastHelper.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShowListResponseHandler extends JsonHttpResponseHandler {

	final ShowSubmitDialog owner;
	
	ShowListResponseHandler(ShowSubmitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject jsonData = response.getJSONObject("data");
				// The whole list is replaced, and the adapter reads owner.showList again on each
				// call.
				owner.showList = owner.gson.fromJson(jsonData.getJSONArray("showList").toString(), new ShowListTypeToken(this).getType());
				owner.showAdapter.notifyDataSetChanged();
			} else {
				new ToastHelper(owner.getContext(), response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
