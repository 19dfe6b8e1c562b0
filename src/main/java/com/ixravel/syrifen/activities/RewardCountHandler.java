package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RewardCountHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    RewardCountHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
        // On failure it falls back to loadLiveStatus and leaves the counters untouched.
        this.activity.loadLiveStatus();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
        try {
            int i2 = jSONObject.getInt("code");
            if (i2 == 0) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                this.activity.rankIndex = jSONObject2.getInt("maxNum");
                this.activity.rankOffset = jSONObject2.getInt("times");
                // The box appears and the countdown starts only while times is below maxNum. For
                // example, maxNum 5 with times 5 leaves both untouched.
                if (this.activity.rankOffset < this.activity.rankIndex) {
                    this.activity.treasureBox.setVisibility(0);
                    this.activity.countdownTask = new CountdownTextTimer(this.activity, this.activity.chatDelegate.type * 1000, 1000);
                    this.activity.countdownTask.start();
                }
            } else if (i2 == 106) {
                // Code 106 shows the box without starting a countdown or updating the counters.
                this.activity.treasureBox.setVisibility(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
