/*
 * Handles the reply to deleting the poster at a stored position of PosterEditActivity.posters. On
 * code 0 that entry is removed, the grid is refreshed and a confirmation toast appears. A failed
 * request shows a toast, and a nonzero code changes nothing.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PosterDeleteHandler extends JsonHttpResponseHandler {
	final PosterEditActivity activity;
	/**
	 * Removal is by index, so this must still point at the same poster when the reply arrives.
	 */
	final int position;
	
	PosterDeleteHandler(PosterEditActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		new ToastHelper(activity, "").show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				activity.posters.remove(position);
				activity.posterAdapter.notifyDataSetChanged();
				new ToastHelper(activity, "封面删除成功").show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
