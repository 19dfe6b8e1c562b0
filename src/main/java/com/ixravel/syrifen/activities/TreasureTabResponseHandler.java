/*
 * On a code-0 reply, replaces secondTypeTreasures with the decoded data.list. It records the
 * list's size as pendingBannerIndex and advances secondTypePage, without touching the adapter or
 * the grid.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureTabResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;

	TreasureTabResponseHandler(OneShopActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				JSONObject data = responseString.getJSONObject("data");
				this.activity.secondTypeTreasures = this.activity.gson
						.fromJson(data.getJSONArray("list").toString(),
								new TreasureTabTypeToken(this).getType());
				// The grid uses this list and index when ShopTabCheckedListener sees tab2 checked.
				this.activity.pendingBannerIndex = this.activity.secondTypeTreasures
						.size();
				this.activity.secondTypePage += 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
