/*
 * Loads the day ranking into RankActivity.dayRanks and then calls onAllLoaded. An HTTP failure
 * calls loadDayRank, so the request is made again.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankUserListHandler  extends JsonHttpResponseHandler
{
    final RankActivity activity;

    RankUserListHandler(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.loadDayRank();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int retcode = response.getInt("code");

            if (retcode == 0)
            {
                JSONArray dataArray = response.getJSONArray("data");

                // The TypeToken subclass keeps List<UserModel> for Gson. A nonzero code or a JSON
                // error leaves dayRanks unchanged and skips onAllLoaded.
                Type listType = new RankUserListType(this).getType();

                activity.dayRanks = activity.gson.fromJson(dataArray.toString(), listType);
                activity.onAllLoaded();
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }
}
