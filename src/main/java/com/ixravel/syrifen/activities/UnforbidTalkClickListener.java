/*
 * Lifts a user's mute. A normal uid goes to the same forbidtalk endpoint used for muting, but with
 * isForbid 0, and UnforbidTalkResponseHandler completes the request. A uid starting with "robot"
 * is handled locally: an "unbid" notice is sent through the activity's handler, the loaded
 * profile's isForbid flag is cleared and the uid is dropped from blockedUsers.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.Iterator;

class UnforbidTalkClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final View button;
    final LiveActivity activity;

    UnforbidTalkClickListener(LiveActivity liveActivity, View button, String uid, Dialog dialog) {
        this.activity = liveActivity;
        this.button = button;
        this.uid = uid;
        this.dialog = dialog;
    }

    public void onClick(final View v) {
        // The button is disabled before either path; the response handler re-enables it on failure
        // or refusal.
        this.button.setClickable(false);
        if (!uid.startsWith("robot")) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", this.uid);
            requestParams.put("token", this.activity.loginRoomData.getToken());
            requestParams.put("PHPSESSID", LiveRoomState.streamName);
            // isForbid 0 is the only field that differs from the mute request; the URL, token and
            // PHPSESSID are built the same way.
            requestParams.put("isForbid", 0);
            HttpUtils.postJsonWithContext(this.activity, ApiUrls.roomBaseUrl + this.activity.roomInfo.roomId + "/forbidtalk?PHPSESSID=" + LiveRoomState.streamName, requestParams, new UnforbidTalkResponseHandler(this));
            return;
        }
        // Scans robot entries by uid and stops at the first match.
        Iterator it = this.activity.robotChatInfos.iterator();
        while (it.hasNext()) {
            ChatInfo chatInfo = (ChatInfo) it.next();
            if (chatInfo.getUid().equals(this.uid)) {
                ChatInfo unforbidNotice = new ChatInfo();
                // The type string is "unbid", paired with the "forbid" type used by the mute
                // listener; both are sent as message what 2.
                unforbidNotice.setType("unbid");
                unforbidNotice.setUser(this.activity.currentUserInfo);
                unforbidNotice.setManager(this.activity.getCurrentUser());
                Message message = new Message();
                message.what = 2;
                message.obj = unforbidNotice;
                this.activity.mhandler.sendMessage(message);
                this.activity.currentUserInfo.setIsForbid(0);
                // Undoes the add made on ForbidTalkClickListener's robot path.
                this.activity.blockedUsers.remove(this.uid);
                new ToastHelper(this.activity, "该用户已被您恢复发言").show();
                this.dialog.dismiss();
                return;
            }
        }
        // No robot matched, so the button stays disabled on this path.
        new ToastHelper(this.activity, "该对象不在线或者不在本房间内").show();
        this.dialog.dismiss();
    }
}
