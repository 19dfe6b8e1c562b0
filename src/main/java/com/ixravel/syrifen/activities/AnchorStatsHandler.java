/*
 * Fills the three recommendation statistics on AnchorRecommendActivity from the response's data
 * object, and hides its loading bar once the request ends.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AnchorStatsHandler extends JsonHttpResponseHandler {

	private final AnchorRecommendActivity activity;

	AnchorStatsHandler(AnchorRecommendActivity activity) {
		this.activity = activity;
	}

	/**
	 * onFinish runs after either success or failure, so the loading bar is hidden whatever the
	 * outcome.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				String temp;
				// isNull is true both for a missing key and for JSON null, so either case leaves
				// that text view unchanged.
				if(!data.isNull("nums")) {
					activity.recommendTextOne.setText(data.getString("nums")+"人");
				}
				if(!data.isNull("allCash")) {
					temp = data.getString("allCash");
					// Money values are cut at the first dot rather than rounded, so "1234.56"
					// becomes "1234" before the unit character is added.
					if(temp.contains(".")) {
						temp = temp.substring(0, temp.indexOf("."));
					}
					activity.recommendTextTwo.setText(temp+"元");
				}
				if(!data.isNull("allMoney")) {
					temp = data.getString("allMoney");
					if(temp.contains(".")) {
						temp = temp.substring(0, temp.indexOf("."));
					}
					activity.recommendTextThree.setText(temp+"元");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
