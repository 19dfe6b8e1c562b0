/*
 * On a code-0 reply, replaces firstTypeTreasures with the decoded list and attaches the adapter to
 * the grid. The list size is recorded as lastBannerIndex and as the grid's loaded count. It then
 * advances firstTypePage and hides the loading view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureListResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;

	TreasureListResponseHandler(OneShopActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				JSONObject data = responseString.getJSONObject("data");
				this.activity.firstTypeTreasures = this.activity.gson.fromJson(
						data.getJSONArray("list").toString(),
						new TreasureListTypeToken(this).getType());
				this.activity.adapter
						.setTreasures(this.activity.firstTypeTreasures);

				this.activity.gridView.setAdapter(this.activity.adapter);
				// Here lastBannerIndex is the whole list size, and ShopTabCheckedListener restores
				// it when tab1 is checked again.
				this.activity.lastBannerIndex = this.activity.firstTypeTreasures
						.size();
				this.activity.gridView
						.setLoadedCount(this.activity.lastBannerIndex);
				this.activity.firstTypePage += 1;
				this.activity.loadingView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
