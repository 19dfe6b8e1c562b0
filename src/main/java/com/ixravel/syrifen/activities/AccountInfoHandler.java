package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of loadAccountInfo: on code 0 the gift panel's balance shows the user's cash (data.cash,
 * cut to a whole number, as RoomInfoHandler2 shows it).
 */
class AccountInfoHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    AccountInfoHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                this.activity.tipTextView.setText(String.valueOf((long) response.getJSONObject("data").getDouble("cash")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
