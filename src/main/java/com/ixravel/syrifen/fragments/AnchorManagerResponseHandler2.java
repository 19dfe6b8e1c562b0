/*
 * Handles the JSON reply for one page of room managers and merges it into the fragment's list. A
 * reply whose code is 0 replaces the list when page is 1 and appends to it otherwise. It then
 * updates the last-page flag and the remaining count, and any other code is passed to showInfo.
 * Both outcomes clear the loading flag and stop the refresh animation.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.RoomManagerBean;
import com.ixravel.syrifen.tools.JsonUtils;

import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorManagerResponseHandler2 extends JsonHttpResponseHandler {
	AnchorManagerResponseHandler2(AnchorManagerFragment fragment) {
		super();

		this.fragment = fragment;
	}

	final AnchorManagerFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);

		fragment.loading = false;
		fragment.stopRefresh();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);

		// A reply with no code reads as -1, so it takes the showInfo branch.
		if (jsonObject.optInt("code", -1) == 0) {
			if (fragment.page == 1) {
				fragment.managers.clear();
			}

			JSONObject data = jsonObject.optJSONObject("data");
			fragment.managers.addAll((Collection) JsonUtils.parseList(data
					.optJSONArray("data").toString(),
					RoomManagerBean.class));

			// optBoolean and optInt fall back to false and 0 when islastpage or leftNum is absent.
			fragment.noMorePages = data.optBoolean("islastpage");
			fragment.roomCount = data.optInt("leftNum");
			fragment.refreshCount();
		} else {
			fragment.showInfo(jsonObject);
		}
		fragment.loading = false;
		fragment.stopRefresh();
	}
}
