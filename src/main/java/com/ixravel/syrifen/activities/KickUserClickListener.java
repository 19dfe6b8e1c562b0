/*
 * Removes a user from the live room. A normal uid is posted with the login token and stream name
 * to the room's kickuser endpoint, and KickUserResponseHandler completes it. A uid starting with
 * "robot" is resolved locally: a kick notice goes through the activity's handler, the static robot
 * counter drops by one, and the entry leaves both robotChatInfos and the audience list.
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

class KickUserClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final View pairedView;
    final View button;
    final LiveActivity activity;

    KickUserClickListener(LiveActivity liveActivity, View button, String uid, Dialog dialog) {

        this.activity = liveActivity;
        this.button = button;
        this.uid = uid;
        this.dialog = dialog;
        // pairedView is the same view as button, so the response handler can re-enable the kick
        // button through either field.
        this.pairedView = button;
    }

    public void onClick(final View view) {
        // Disabled before the branch so that a second tap does nothing while this click is
        // handled.
        this.button.setClickable(false);
        if (!this.uid.startsWith("robot")) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", this.uid);
            requestParams.put("token", this.activity.loginRoomData.getToken());
            requestParams.put("PHPSESSID", LiveRoomState.streamName);
            HttpUtils.postJsonWithContext(this.activity, ApiUrls.roomBaseUrl + this.activity.roomInfo.roomId + "/kickuser?PHPSESSID=" + LiveRoomState.streamName, requestParams, new KickUserResponseHandler(this));
            return;
        }
        // The loop returns right after remove, so next() is never called on the changed list; for
        // java.util lists that call would throw ConcurrentModificationException.
        Iterator it = this.activity.robotChatInfos.iterator();
        while (it.hasNext()) {
            ChatInfo chatInfo = (ChatInfo) it.next();
            if (chatInfo.getUid().equals(this.uid)) {
                // Built like the forbid notice, but with type "kick"; it is sent as message what
                // 2.
                ChatInfo kickInfo = new ChatInfo();
                kickInfo.setType("kick");
                kickInfo.setUser(this.activity.currentUserInfo);
                kickInfo.setManager(this.activity.getCurrentUser());
                Message message = new Message();
                message.what = 2;
                message.obj = kickInfo;
                this.activity.mhandler.sendMessage(message);
                // robotCount is static, so every LiveActivity instance sees this decrement.
                LiveActivity.robotCount--;
                // The audience list removes the matched robot's own ChatUser, while the notice
                // above names currentUserInfo.
                this.activity.normalFragment.removeUser(chatInfo.getUser());
                this.activity.robotChatInfos.remove(chatInfo);
                new ToastHelper(this.activity, "该用户已被您踢出房间").show();
                this.dialog.dismiss();
                // The list is refreshed only when currentTab is 2 (audience) and the pager shows item 2.
                if (this.activity.currentTab == 2 && this.activity.audiencePager.getCurrentItem() == 2) {
                    this.activity.normalFragment.scrollToTop();
                    return;
                }
                return;
            }
        }
        // No robot matched, so the button stays disabled on this path.
        new ToastHelper(this.activity, "该对象不在线或者不在本房间内").show();
        this.dialog.dismiss();
    }
}
