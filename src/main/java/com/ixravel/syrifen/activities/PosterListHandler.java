/*
 * Loads the poster list for PosterEditActivity: on code 0 the activity's posters field is replaced
 * with the parsed list, and the grid adapter is created on the first load or notified afterward.
 * onFinish runs when the request ends, after success or failure, hiding the progress bar.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PosterListHandler extends JsonHttpResponseHandler {
	final PosterEditActivity activity;
	
	PosterListHandler(PosterEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.progressBar.setVisibility(View.GONE);
		// The empty view is made visible after every request, whatever the list size.
		activity.emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				JSONObject data = response.getJSONObject("data");
				activity.posters = activity.gson.fromJson(data.getJSONArray("list").toString(), new PosterListTypeToken(this).getType());
				// Because the adapter reads activity.posters on each call, notifying it after the
				// field is reassigned is enough to show the new list.
				if (activity.posterAdapter == null) {
					activity.posterAdapter = new PosterGridAdapter(activity);
					activity.posterGrid.setAdapter(activity.posterAdapter);
				} else {
					activity.posterAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
