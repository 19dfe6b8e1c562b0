/*
 * Middle step of the ranking chain. DayRankHandler's onFinish sends the request this class
 * handles, and this class's onFinish sends the next request with rankType "2" for
 * MonthRankHandler. It reaches the activity through the DayRankHandler it holds.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WeekRankHandler extends JsonHttpResponseHandler {
    final DayRankHandler handler;

    WeekRankHandler(DayRankHandler dayRankHandler) {
        this.handler = dayRankHandler;
    }

    // Requests the next ranking once this one has finished
    @Override
    public void onFinish() {
        // onFinish runs after success and after failure, so the month request goes out even when
        // this one fails. The same rankParams object is reused, with rankType overwritten.
        this.handler.activity.rankParams.put("rankType", "2");
        HttpUtils.getJsonWithContext(this.handler.activity, this.handler.activity.rankUrl, this.handler.activity.rankParams, new MonthRankHandler(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // On code 0, weekRankUsers and its adapter are updated together. The top three are
            // shown only when rankTitle contains the week character, and a JSONException leaves
            // all of them unchanged.
            if (response.getInt("code") == 0) {
                this.handler.activity.weekRankUsers = (List) this.handler.activity.gson.fromJson(response.getJSONArray("data").toString(), new WeekRankTypeToken(this).getType());
                if (this.handler.activity.rankTitle.contains("周")) {
                    this.handler.activity.showTopThree(this.handler.activity.weekRankUsers);
                }
                this.handler.activity.weekRankAdapter.setData(this.handler.activity.weekRankUsers);
            }
        } catch (JSONException e) {
        }

    }
}
