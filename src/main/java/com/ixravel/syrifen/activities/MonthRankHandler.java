/*
 * Last step of the ranking chain started by DayRankHandler and passed on by WeekRankHandler. It
 * has no onFinish override, so no further request follows. It reaches the activity through
 * handler.handler, which is the DayRankHandler held by WeekRankHandler.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MonthRankHandler extends JsonHttpResponseHandler {
    final WeekRankHandler handler;

    MonthRankHandler(WeekRankHandler weekRankHandler) {
        this.handler = weekRankHandler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // On code 0, monthRankUsers and its adapter are updated whatever the title is. The top
            // three are shown only when rankTitle contains the month character.
            if (response.getInt("code") == 0) {
                this.handler.handler.activity.monthRankUsers = (List) this.handler.handler.activity.gson.fromJson(response.getJSONArray("data").toString(), new MonthRankTypeToken(this).getType());
                if (this.handler.handler.activity.rankTitle.contains("月")) {
                    this.handler.handler.activity.showTopThree(this.handler.handler.activity.monthRankUsers);
                }
                this.handler.handler.activity.monthRankAdapter.setData(this.handler.handler.activity.monthRankUsers);
            }
        } catch (JSONException e) {

        }
    }
}
