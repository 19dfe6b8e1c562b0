/*
 * Handles the first page of bet history. On failure it swaps the content view for the network
 * error view. On success it fills the shared record list, creates and attaches the adapter, counts
 * the page and installs the load-more listener, so later pages go through the activity's load-more
 * request.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BetHistoryResponseHandler extends JsonHttpResponseHandler {

    final BetHistoryActivity activity;

    BetHistoryResponseHandler(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        activity.contentView.setVisibility(View.GONE);
        activity.networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        try {
            // A nonzero code returns early, so no adapter or load-more listener is set and page is
            // not advanced.
            if (jsonobject.getInt("code") != 0)
                return;
            List items = (List) activity.gson.fromJson(jsonobject.getJSONArray("data").toString(), (new BetRecordListType(this)).getType());
            activity.records.addAll(items);
            activity.adapter = new BetRecordAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
            // Here the loaded count is the whole record list size after the first page has been
            // added.
            activity.listView.setLoadedCount(activity.records.size());
            activity.page++;
            activity.listView.setOnLoadListener(new BetHistoryRefreshListener(this));
            activity.contentView.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
