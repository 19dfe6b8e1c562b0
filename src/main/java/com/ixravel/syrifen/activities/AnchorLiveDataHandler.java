/*
 * HTTP callback that fills AnchorLiveDataActivity's live data list from a JSON reply and binds it
 * to the list view, hiding the loading bar once the request ends, whether it succeeded or failed.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnchorLiveDataHandler extends JsonHttpResponseHandler {

    final AnchorLiveDataActivity activity;

    AnchorLiveDataHandler(AnchorLiveDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int retcode = response.getInt("code");

            if (retcode == 0) {
                // The list sits two levels deep, under data.data.list; a nonzero code leaves the
                // old list and adapter untouched.
                JSONObject dataObj = response.getJSONObject("data").getJSONObject("data");

                JSONArray liveDataArray = dataObj.getJSONArray("list");
                Type listType = new LiveDataListToken(this).getType();
                activity.liveDataList = activity.gson.fromJson(liveDataArray.toString(), listType);

                // The adapter is created only on the first reply; later replies keep it and call
                // notifyDataSetChanged, and the same adapter is then set on the list view again.
                if (activity.adapter == null) {
                    activity.adapter = new LiveDataAdapter(activity);
                }
                else {
                    activity.adapter.notifyDataSetChanged();
                }

                activity.listView.setAdapter(activity.adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
