/*
 * Mutes a user from the user card dialog. A normal uid is posted with the login token and stream
 * name to the room's forbidtalk endpoint with isForbid 1, and ForbidTalkResponseHandler finishes
 * the job through this listener's activity, dialog and button. A uid starting with "robot" never
 * reaches the server: it is looked up in robotChatInfos and muted locally, with a notice sent
 * through the activity's handler.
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

class ForbidTalkClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final View pairedView;
    /**
     * Disabled as soon as the click arrives; ForbidTalkResponseHandler makes it clickable again on
     * failure or refusal.
     */
    final View button;
    final LiveActivity activity;

    ForbidTalkClickListener(LiveActivity liveActivity, View button, String uid, Dialog dialog, View pairedView) {
        this.activity = liveActivity;
        this.button = button;
        this.uid = uid;
        this.dialog = dialog;
        this.pairedView = pairedView;
    }

    public void onClick(final View view) {
        this.button.setClickable(false);
        // The prefix picks the path: "robot12" is handled locally below, while "1005" goes to the
        // server.
        if (!this.uid.startsWith("robot")) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", this.uid);
            requestParams.put("token", this.activity.loginRoomData.getToken());
            requestParams.put("PHPSESSID", LiveRoomState.streamName);
            requestParams.put("isForbid", 1);
            // The stream name is sent as PHPSESSID twice, in the form body and in the query
            // string; the URL is roomBaseUrl, then roomId, then /forbidtalk.
            HttpUtils.postJsonWithContext(this.activity, ApiUrls.roomBaseUrl + this.activity.roomInfo.roomId + "/forbidtalk?PHPSESSID=" + LiveRoomState.streamName, requestParams, new ForbidTalkResponseHandler(this));
            return;
        }
        Iterator it = this.activity.robotChatInfos.iterator();
        while (it.hasNext()) {
            ChatInfo chatInfo = (ChatInfo) it.next();
            if (chatInfo.getUid().equals(this.uid)) {
                // The first robot entry with this uid wins. The notice names currentUserInfo (the
                // profile loaded for the tapped user) as target and the current user as manager,
                // and reaches mhandler as message what 2.
                ChatInfo forbidNotice = new ChatInfo();
                forbidNotice.setType("forbid");
                forbidNotice.setUser(this.activity.currentUserInfo);
                forbidNotice.setManager(this.activity.getCurrentUser());
                Message message = new Message();
                message.what = 2;
                message.obj = forbidNotice;
                this.activity.mhandler.sendMessage(message);
                // A robot is muted only in this local set and in the loaded profile's isForbid
                // flag.
                this.activity.blockedUsers.add(this.uid);
                new ToastHelper(this.activity, "该用户已被您禁止发言").show();
                this.activity.currentUserInfo.setIsForbid(1);
                this.dialog.dismiss();
                return;
            }
        }
        // No robot matched, so the button stays disabled on this path.
        new ToastHelper(this.activity, "该对象不在线或者不在本房间内").show();
        this.dialog.dismiss();
    }
}
