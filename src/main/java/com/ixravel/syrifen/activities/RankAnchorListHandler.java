/*
 * Loads the week ranking into RankActivity.weekRanks and then calls onAllLoaded. An HTTP failure
 * calls loadWeekRank, so the request is made again.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankAnchorListHandler  extends JsonHttpResponseHandler
{
    final RankActivity activity;

    RankAnchorListHandler(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadWeekRank();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try
        {
            int retcode = response.getInt("code");

            if (retcode == 0)
            {
                JSONArray dataArray = response.getJSONArray("data");
                // The TypeToken subclass keeps the List<UserModel> type at runtime so Gson can
                // build a typed list. A nonzero code or a JSON error leaves weekRanks unchanged
                // and skips onAllLoaded.
                Type listType = new RankAnchorListType(this).getType();

                activity.weekRanks = activity.gson.fromJson(dataArray.toString(), listType);
                activity.onAllLoaded();
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }
}
