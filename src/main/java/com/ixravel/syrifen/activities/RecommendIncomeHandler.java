/*
 * Loads the recommend income list for RecommendDetailActivity. On code 0 it parses the data array
 * into incomes with Gson and sets a new RecommendIncomeAdapter on incomeList. The progress bar is
 * hidden once the request ends, whatever the outcome.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendIncomeHandler extends JsonHttpResponseHandler {

    final RecommendDetailActivity activity;

    RecommendIncomeHandler(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.progressBar.setVisibility(View.GONE);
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

                // A new adapter is created for each successful reply. A nonzero code or a JSON
                // error leaves the previous incomes and adapter in place.
                Type listType = new RecommendIncomeListType(this).getType();
                activity.incomes = activity.gson.fromJson(dataArray.toString(), listType);

                RecommendIncomeAdapter adapter = new RecommendIncomeAdapter(activity);
                activity.incomeList.setAdapter(adapter);
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }
}
