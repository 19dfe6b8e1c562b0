/*
 * Handles the reply to AnchorModule.loadBangRank. On code 0 it parses the data array with the
 * anchor's gson into bangUsers and dispatches the event that topNum selects.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BangRankHandler extends JsonHttpResponseHandler {
	final AnchorModule anchor;
	final String topNum;

	BangRankHandler(AnchorModule anchor,  String topNum) {
		super();
		this.anchor = anchor;
		this.topNum = topNum;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// A missing code or data key throws JSONException, which is only printed; bangUsers
			// then keeps the empty list that loadBangRank set.
			if (response.getInt("code") == 0) {
				anchor.bangUsers = anchor.gson.fromJson(response.getJSONArray("data").toString(), 
						new BangUserTypeToken(this).getType());
				if (topNum.equals("10"))
					anchor.dispatch("ADDBANGHEAD");
				else
					anchor.dispatch("ADDALLBANG");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
