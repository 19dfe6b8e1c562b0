/*
 * Loads game income records. On a reply with code 0 it parses the data array into the detail
 * screen's incomeData and attaches a new GameIncomeAdapter to its list. The progress bar is hidden
 * in onFinish, so it goes away on success, on error codes and on failures alike.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GameIncomeResponseHandler extends JsonHttpResponseHandler {
    final GameIncomeDetail detail;

    GameIncomeResponseHandler(GameIncomeDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        detail.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                // incomeData is assigned before the adapter is built, because the adapter reads it
                // on every call.
                detail.incomeData = detail.gson.fromJson(response.getJSONArray("data").toString(), new GameIncomeListTypeToken(this).getType());
                GameIncomeAdapter adapter = new GameIncomeAdapter(detail);
                detail.incomeList.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
