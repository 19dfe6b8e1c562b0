/*
 * Applies the room-info reply to the activity. It replaces roomInfo, roomHoster, userJson and
 * currentUser from the data object, then, for a logged-in visitor, syncs mute, guard, VIP, rich
 * level and balance with the UI. After that it completes a task when the room is live, and reloads
 * live status when video is playing. A non-zero code shows the server's info text.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomInfoHandler2 extends JsonHttpResponseHandler {
    final LiveActivity activity;

    RoomInfoHandler2(LiveActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                this.activity.roomInfo = this.activity.gson.fromJson(data.getJSONObject("roomInfo").toString(), LiveRoomInfo.class);
                this.activity.roomHoster = this.activity.gson.fromJson(data.getJSONObject("hosterInfo").toString(), RoomHoster.class);
                this.activity.userJson = data.getJSONObject("visitorInfo");
                this.activity.currentUser = this.activity.gson.fromJson(this.activity.userJson.toString(), ChatUser.class);
                // The nickname is copied from the name field, so currentUser carries both.
                this.activity.currentUser.setNickName(this.activity.currentUser.getName());
                this.activity.isLoggedIn = this.activity.userJson.getBoolean("isLogin");
                // A visitor who is not logged in leaves forbid, isGuard, isVip, rich_level and the
                // balance text as they were.
                if (this.activity.isLoggedIn) {
                    // Only a change in mute state alters the layout. "1" mutes and shows the
                    // notice, and a previously muted user with any other value gets the input
                    // back.
                    if ("1".equals(this.activity.userJson.getString("forbid"))) {
                        this.activity.forbid = true;
                        this.activity.showForbidText("您已被禁言");
                    } else if (this.activity.forbid) {
                        this.activity.forbid = false;
                        this.activity.showInputLayout();
                    }
                    // isGuard ends true for any guardLevel other than "0", and isVip follows
                    // vipLevel the same way.
                    if ("0".equals(this.activity.userJson.getString("guardLevel"))) {
                        if (this.activity.isGuard) {
                            this.activity.isGuard = false;
                        }
                    } else {
                        this.activity.isGuard = true;
                    }
                    if ("0".equals(this.activity.userJson.getString("vipLevel"))) {
                        if (this.activity.isVip) {
                            this.activity.isVip = false;
                        }
                    } else {
                        this.activity.isVip = true;
                    }

                    // richerLevel arrives as a string and is parsed to int before the
                    // privateChatLevelLimit check below.
                    this.activity.rich_level = Integer.parseInt(this.activity.userJson.getString("richerLevel"));
                    this.activity.tipTextView.setText(String.valueOf((long) this.activity.userJson.getDouble("cash")));
                    // Once rich_level reaches privateChatLevelLimit, a visible tip is hidden unless the user is muted.
                    if (!this.activity.forbid && this.activity.rich_level >= LiveRoomState.richerConfig.privateChatLevelLimit && this.activity.forbidText.getVisibility() == View.VISIBLE) {
                        this.activity.showInputLayout();
                    }
                }
                // completeTask runs on every reply whose liveStatus is 1, not only the first.
                if (this.activity.roomInfo.liveStatus == 1) {
                    this.activity.completeTask();
                }
                if (VideoViewManager.getInstance().isPlaying()) {
                    this.activity.loadLiveStatus();
                }
            } else {
                new ToastHelper(this.activity, response.getString("info")).show();
            }
        } catch (JSONException e) {
        }
    }
}
