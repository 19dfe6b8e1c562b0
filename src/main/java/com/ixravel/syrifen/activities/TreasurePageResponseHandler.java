/*
 * Appends one more page of treasures to the list of the tab given at construction. Tab 1 adds to
 * firstTypeTreasures, and any other value adds to secondTypeTreasures. It refreshes the adapter
 * and stores this page's size as the tab's saved index and the grid's loaded count. It then calls
 * loadComplete and advances that tab's page counter.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.Treasure;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TreasurePageResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;
	final int tab;

	TreasurePageResponseHandler(OneShopActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				JSONObject data = responseString.getJSONObject("data");
				List<Treasure> treasures = this.activity.gson
						.fromJson(data.getJSONArray("list").toString(),
								new TreasurePageTypeToken(this).getType());

				// The saved index is this page's count alone, not the running total: a 10-item
				// list plus a 6-item page sets lastBannerIndex to 6.
				if (this.tab == 1) {
					this.activity.firstTypeTreasures.addAll(treasures);
					this.activity.adapter.notifyDataSetChanged();
					this.activity.lastBannerIndex = treasures.size();
					this.activity.gridView
							.setLoadedCount(this.activity.lastBannerIndex);
					this.activity.gridView.loadComplete();
					this.activity.firstTypePage += 1;
				} else {
					this.activity.secondTypeTreasures.addAll(treasures);
					this.activity.adapter.notifyDataSetChanged();
					this.activity.pendingBannerIndex = treasures.size();
					this.activity.gridView
							.setLoadedCount(this.activity.pendingBannerIndex);
					this.activity.gridView.loadComplete();
					this.activity.secondTypePage += 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
