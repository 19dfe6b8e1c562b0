/*
 * Handles the reply to the treasure-box count request. On code 0 it stores maxNum in rankIndex and
 * times in rankOffset. While times is below maxNum, it shows the box and starts a
 * CountdownTextTimer. Code 106 only shows the box, other codes change nothing, and a network
 * failure calls loadLiveStatus instead.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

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
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        this.activity.loadLiveStatus();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                this.activity.rankIndex = data.getInt("maxNum");
                this.activity.rankOffset = data.getInt("times");
                // When times equals or exceeds maxNum, nothing changes here: the box keeps its
                // current visibility and no countdown starts.
                if (this.activity.rankOffset < this.activity.rankIndex) {
                    this.activity.treasureBox.setVisibility(View.VISIBLE);
                    // The countdown lasts chatDelegate.type seconds and ticks every second, so
                    // type 60 gives 60000 ms.
                    this.activity.countdownTask = new CountdownTextTimer(this.activity, this.activity.chatDelegate.type * 1000, 1000);
                    this.activity.countdownTask.start();
                }
            } else if (code == 106) {
                this.activity.treasureBox.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
