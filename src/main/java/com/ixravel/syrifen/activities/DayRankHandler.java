/*
 * Handles the reply to the first ranking request and starts a chain of requests. Its onFinish
 * sends a request with rankType "5" that WeekRankHandler handles, and that handler's onFinish
 * sends rankType "2" for MonthRankHandler. Each step shares the activity's rankUrl, rankParams and
 * gson, so rankType is overwritten in the same params object before each send.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DayRankHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    DayRankHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    // Requests the next ranking once this one has finished
    @Override
    public void onFinish() {
        // onFinish runs after success and after failure, so the next request is sent even when
        // this one fails.
        this.activity.rankParams.put("rankType", "5");
        HttpUtils.getJsonWithContext(this.activity, this.activity.rankUrl, this.activity.rankParams, new WeekRankHandler(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // The parsed list and its adapter are updated on code 0 whatever the title is. Only
            // the top-three display depends on the title containing the day character.
            if (response.getInt("code") == 0) {
                this.activity.dayRankUsers = (List) this.activity.gson.fromJson(response.getJSONArray("data").toString(), new DayRankTypeToken(this).getType());
                if (this.activity.rankTitle.contains("日")) {
                    this.activity.showTopThree(this.activity.dayRankUsers);
                }
                this.activity.dayRankAdapter.setData(this.activity.dayRankUsers);
            }
        } catch (JSONException e) {
        }
    }
}
