package com.ixravel.syrifen.activities;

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
    public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
        super.onSuccess(i, headerArr, jSONObject);
        try {
            // Only code 0 changes the button. Other codes, or missing fields, leave it as it is.
            if (jSONObject.getInt("code") == 0) {
                // If the user already follows, the button is hidden (GONE); otherwise it is shown.
                if (jSONObject.getJSONObject("data").getBoolean("result")) {
                    this.activity.attendanceButton.setVisibility(8);
                } else {
                    this.activity.attendanceButton.setVisibility(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
