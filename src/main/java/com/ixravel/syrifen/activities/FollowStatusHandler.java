/*
 * Handles the follow-status query. When code is 0, data.result decides the button: true hides
 * attendanceButton and false shows it.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    FollowStatusHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Any other code leaves the button's visibility as it was. A missing data object or
            // result field throws JSONException, which is only printed.
            if (response.getInt("code") == 0) {
                if (response.getJSONObject("data").getBoolean("result")) {
                    this.activity.attendanceButton.setVisibility(View.GONE);
                } else {
                    this.activity.attendanceButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
