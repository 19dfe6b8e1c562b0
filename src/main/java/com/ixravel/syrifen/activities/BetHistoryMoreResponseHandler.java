/*
 * Appends each further page of bet history records to the activity's shared list when the list
 * view asks for more.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BetHistoryMoreResponseHandler extends JsonHttpResponseHandler {

    final BetHistoryActivity activity;

    BetHistoryMoreResponseHandler(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        (new ToastHelper(activity, activity.getString(R.string.message_network_error))).show();
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        try {
            // A nonzero code returns at once and leaves the records, the page and the loading
            // state as they were.
            if (jsonobject.getInt("code") != 0)
                return;
            List items = (List) activity.gson.fromJson(jsonobject.getJSONArray("data").toString(), (new BetRecordMoreListType(this)).getType());
            activity.records.addAll(items);
            activity.adapter.notifyDataSetChanged();
            // The loaded count is the size of this page alone, for example 10 for a ten-record
            // page. loadComplete then ends the load-more state, and page goes up by one.
            activity.listView.setLoadedCount(items.size());
            activity.listView.loadComplete();
            activity.page++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
