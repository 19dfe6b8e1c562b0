/*
 * Fills the shop's header pager from a code-0 reply. The data array becomes the activity's
 * treasures list, and buildTreasureView turns each Treasure into a view. Inside the loop the pager
 * gets a new ViewPagerAdapter over the views built so far and an offscreen limit of 3. It is set
 * to item 0 and gets a 3000 ms auto scroll and interval.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.entity.Treasure;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopBannerResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;

	TopBannerResponseHandler(OneShopActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			if (responseString.getInt("code") == 0) {
				JSONArray treasuresArray = responseString
						.getJSONArray("data");
				this.activity.treasures = this.activity.gson
						.fromJson(treasuresArray.toString(),
								new TopBannerTypeToken(this).getType());

				List<View> views = new ArrayList<View>();
				// An empty data array skips the loop entirely, so the pager gets no adapter and no
				// auto scroll.
				for (Treasure treasure : this.activity.treasures) {
					views.add(this.activity.buildTreasureView(treasure));
					this.activity.headerPager
							.setAdapter(new ViewPagerAdapter(views));
					this.activity.headerPager
							.setOffscreenPageLimit(3);
					this.activity.headerPager.setCurrentItem(0);


					this.activity.headerPager.startAutoScroll(3000);
					this.activity.headerPager.setInterval(3000L);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
