/*
 * Parses a contribution-rank reply into BangUser objects and hands them to
 * PhoneLiveContributionRankActivity, both for the top-three display and for the rank adapter. The
 * type string fixed at construction picks the boolean given to both calls: "10" passes false, any
 * other value passes true. Replies with a nonzero code change nothing.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.BangUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ContributionRankHandler extends JsonHttpResponseHandler {
	final PhoneLiveContributionRankActivity activity;
	final String type;
	
	ContributionRankHandler(PhoneLiveContributionRankActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				activity.bangUsers = new ArrayList<BangUser>();
				// The data array is turned back into text for Gson, and the TypeToken subclass
				// supplies the generic List<BangUser> type that erasure would otherwise lose.
				activity.bangUsers = activity.gson.fromJson(response.getJSONArray("data").toString(), new BangUserListTypeToken(this).getType());
				if (type.equals("10")) {
					activity.showTopThree(activity.bangUsers, false);
					activity.rankAdapter.setDataHidingFooter(activity.bangUsers, false);
				} else {
					activity.showTopThree(activity.bangUsers, true);
					activity.rankAdapter.setDataHidingFooter(activity.bangUsers, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
