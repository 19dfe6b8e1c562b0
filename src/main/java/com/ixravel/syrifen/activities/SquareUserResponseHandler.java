/*
 * Builds the square user grid from the server reply. Recommended users (recData) and other users
 * (otherData) are parsed with Gson, joined, and sorted so live users come first. The result goes
 * into a new LiveUserGridAdapter that replaces the activity's list and adapter, and the visible
 * count is capped at pageSize. It also configures the pull-to-refresh layout. A failed request or
 * a missing field hides the placeholder and shows the no-network view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.LiveUserGridAdapter;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SquareUserResponseHandler extends JsonHttpResponseHandler {

    final SquareActivity activity;

    SquareUserResponseHandler(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.placeholderImage.setVisibility(View.GONE);
        activity.noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A non-zero code changes nothing, so the placeholder stays as it was.
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                JSONArray recArray = data.getJSONArray("recData");
                // Parsing recData replaces liveUsers outright, so each reply rebuilds the list
                // instead of adding to earlier data.
                activity.liveUsers = activity.gson.fromJson(recArray.toString(), new RecommendUserListToken(this).getType());
                JSONArray otherArray = data.getJSONArray("otherData");
                List<LiveUser> otherUserList = activity.gson.fromJson(otherArray.toString(), new OtherUserListToken(this).getType());
                activity.liveUsers.addAll(otherUserList);
                // Sorting after the join lets a live user from otherData move ahead of non-live
                // recommended users. The stable sort keeps server order within each group.
                Collections.sort(activity.liveUsers, new LiveStatusComparator(this));
                int totalCount = activity.liveUsers.size();
                LiveUser lastUser = totalCount > 0 ? activity.liveUsers.get(totalCount - 1) : null;
                activity.listAdapter = new LiveUserGridAdapter(activity.context, activity.liveUsers, activity);
                activity.listView.setAdapter(activity.listAdapter);
                // The shown count is the smaller of pageSize and the list size; for example,
                // pageSize 20 with 12 users shows 12.
                if (activity.pageSize > activity.liveUsers.size()) {
                    activity.listView.setShowCount(activity.liveUsers.size());
                } else {
                    activity.listView.setShowCount(activity.pageSize);
                }
                // The refresh handler and layout settings are applied again on every successful
                // load.
                activity.refreshLayout.setPtrHandler(new SquareRefreshHandler(this));
                activity.refreshLayout.setResistance(1.7f);
                activity.refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
                activity.refreshLayout.setDurationToClose(200);
                activity.refreshLayout.setDurationToCloseHeader(1000);
                activity.refreshLayout.setPullToRefresh(false);
                activity.refreshLayout.setKeepHeaderWhenRefresh(true);
                activity.placeholderImage.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A missing field in the reply is handled the same way as a network failure.
            activity.placeholderImage.setVisibility(View.GONE);
            activity.noNetworkView.setVisibility(View.VISIBLE);
        }
    }

}
