/*
 * Handles the reply to the room-entry request. A failure hands control back to the activity's
 * enterNodeJsRoom. A success resets the activity's connection flags and builds a cache key for the
 * room's total-count URL, which requestWithRetry fetches with a PHPSESSID param. It also builds
 * the three audience pages on the first success only, and logs how long entry took.
 */
package com.ixravel.syrifen.activities;

import android.support.v4.app.Fragment;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.fragments.GuardAudienceFrag;
import com.ixravel.syrifen.fragments.ManagerAudienceFrag;
import com.ixravel.syrifen.fragments.NormalAudienceFrag;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class EnterRoomHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    EnterRoomHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.enterNodeJsRoom();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        this.activity.isNodeJsLoggedIn = false;
        this.activity.connected = true;
        this.activity.scrollDownText.setVisibility(View.GONE);
        this.activity.repeatCounter = 1;
        // Example: roomId 42 gives ROOM_URL + "42/totalcount?PHPSESSID=" followed by
        // LiveRoomState.streamName.
        this.activity.cacheKey = ApiUrls.ROOM_URL + this.activity.roomInfo.roomId + "/totalcount?PHPSESSID=" + LiveRoomState.streamName;
        // sharedParams is created once and then reused, so later entries keep the PHPSESSID value
        // stored at creation even if streamName has changed since.
        if (this.activity.sharedParams == null) {
            this.activity.sharedParams = new RequestParams();
            this.activity.sharedParams.put("PHPSESSID", LiveRoomState.streamName);
        }
        this.activity.requestWithRetry(this.activity.cacheKey, this.activity.sharedParams);
        // The audience pages are only built on the first successful entry
        if (this.activity.guardFragment == null) {
            this.activity.guardFragment = GuardAudienceFrag.newInstance(this.activity.roomInfo.roomId);
            this.activity.managerFragment = ManagerAudienceFrag.newInstance(LiveActivity.userId, this.activity.loginRoomData.getToken(), this.activity.roomInfo.roomId, this.activity.defaultBackground);
            this.activity.normalFragment = NormalAudienceFrag.newInstance(LiveActivity.userId, this.activity.loginRoomData.getToken(), this.activity.roomInfo.roomId, this.activity.defaultBackground);
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(this.activity.guardFragment);
            fragments.add(this.activity.managerFragment);
            fragments.add(this.activity.normalFragment);
            // With a limit of 3 and only three fragments, every page stays alive. The add order
            // guard, manager, normal fixes their pager indices as 0, 1 and 2, and page 0 is
            // selected.
            this.activity.audiencePager.setOffscreenPageLimit(3);
            this.activity.audiencePager.setAdapter(new MyFragmentPagerAdapter(this.activity.getSupportFragmentManager(), fragments));
            this.activity.audiencePager.setCurrentItem(0);
        }
        // Zero marks that no timing is running, so the elapsed time is logged once and the marker
        // is reset. Dividing nanoseconds by 1000 twice gives milliseconds: 250,000,000 ns logs
        // 250.
        if (this.activity.enterRoomStartNanos != 0) {
            LiveHelper.appendLocalLog("EnterNodeJSRoom:" + (System.nanoTime() - this.activity.enterRoomStartNanos) / 1000L / 1000L);
            this.activity.enterRoomStartNanos = 0;
        }
    }
}
