/*
 * Handles the banner list reply for OneShopActivity. On code 0 it decodes data.list into the
 * activity's banners and sets up the banner widget according to how many entries arrived. Two or
 * more entries get BannerHolderFactory with the flag true, the two indicator drawables, the
 * default transformer and 3000. Exactly one entry gets SingleBannerHolderFactory with false and no
 * further setup. An empty list hides the widget.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.bigkoo.convenientbanner.g;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BannerListResponseHandler extends JsonHttpResponseHandler {
	final OneShopActivity activity;

	BannerListResponseHandler(OneShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			// A nonzero code, or a JSONException from a missing field, leaves banners and the
			// widget as they were.
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");

				this.activity.banners = this.activity.gson.fromJson(data
						.getJSONArray("list").toString(),
						new BannerListTypeToken(this).getType());
				if (this.activity.banners.size() > 0)
					if (this.activity.banners.size() > 1) {
						this.activity.banner
								.a(new BannerHolderFactory(
										BannerListResponseHandler.this),
										this.activity.banners, true)
								.a(new int[] { R.drawable.page_indicator,
										R.drawable.page_indicator_on })
								.a(g.DefaultTransformer)
								.a(3000L);
					} else {
						this.activity.banner.a(
								new SingleBannerHolderFactory(
										BannerListResponseHandler.this),
								this.activity.banners, false);
					}
				else
					this.activity.banner.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
