package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of loadAnchorInfo (the anchor data that AnchorHomeActivity reads too): data.isFans tells
 * whether the user already follows the anchor; the follow button shows only when not.
 */
class AnchorInfoHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    AnchorInfoHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                this.activity.isFollowed = response.getJSONObject("data").getBoolean("isFans");
                this.activity.attendanceButton.setVisibility(this.activity.isFollowed ? View.GONE : View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
