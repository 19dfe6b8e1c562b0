/*
 * After a set-used request succeeds, clears isUsed on the first poster that had it, marks the
 * poster at the stored position as used, and moves it to the front of the list before refreshing
 * the grid.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.AnchorPoster;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PosterSetUsedHandler extends JsonHttpResponseHandler {
	final PosterEditActivity activity;
	final int position;
	
	PosterSetUsedHandler(PosterEditActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				// The loop stops at the first flagged poster, so only one earlier flag is cleared.
				for (AnchorPoster poster : activity.posters) {
					if (poster.getIsUsed() == 1) {
						poster.setIsUsed(0);
						break;
					}
				}
				AnchorPoster poster = activity.posters.get(position);
				poster.setIsUsed(1);
				// Moving by remove then add shifts the others right, e.g. position 3 in [A,B,C,D]
				// gives [D,A,B,C].
				activity.posters.remove(position);
				activity.posters.add(0, poster);
				activity.posterAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
