/*
 * Parses the splash-ad list response into WelcomeActivity.adList and, when the list has entries,
 * starts loading the first banner image early so it is ready when WelcomeHandler opens the ad
 * screen.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AdListHandler extends JsonHttpResponseHandler {

	private final WelcomeActivity activity;

	AdListHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Failures are ignored and leave adList as it was, so WelcomeHandler's second step skips the
	 * ad screen while adList is still null or empty.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				// AdListTypeToken supplies the generic List<ADContent> type that Gson needs to
				// build a typed list from the array text.
				activity.adList = new Gson().fromJson(data.getJSONArray("list").toString(), new AdListTypeToken(this).getType());
				if (activity.adList.size() > 0) {
					ImageLoader.getInstance().loadImage(LiveHelper.getFullUrl(activity.adList.get(0).bannerurl), LiveRoomState.displayOptions, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
