/*
 * On a response with code 0, parses "data" into a RicherConfig, publishes it in LiveRoomState and
 * saves the raw JSON under "richerConfig". Other codes change nothing, and only JSON errors are
 * caught and logged.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RicherConfig;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RicherConfigHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    RicherConfigHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                RicherConfig richerConfig = new Gson().fromJson(dataObj.toString(), RicherConfig.class);
                LiveRoomState.richerConfig = richerConfig;
                // The stored value is the exact JSON text that was parsed just above.
                activity.prefsEditor.putString("richerConfig", dataObj.toString());
                activity.prefsEditor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
