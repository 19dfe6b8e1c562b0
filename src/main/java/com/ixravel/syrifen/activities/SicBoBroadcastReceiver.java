/*
 * Relays game broadcasts into the live room chat, and the intent's parcel extra must be a
 * SicBoBroadCastBean. A chat-type bean becomes a "message" ChatInfo that goes straight to
 * addChatMessage. A broadcast-type bean is wrapped in a ChatInfo that keeps that type and is
 * posted to the activity's handler as message 18. Other bean types and other extras are ignored.
 */
package com.ixravel.syrifen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.SicBoBroadCastBean;

class SicBoBroadcastReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    SicBoBroadcastReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // instanceof also rejects a missing extra, since null is never an instance of any type.
        if (intent.getParcelableExtra("SICBOBROADCASTBEAN_KEY") instanceof SicBoBroadCastBean) {
            SicBoBroadCastBean broadCastBean = (SicBoBroadCastBean) intent
                    .getParcelableExtra("SICBOBROADCASTBEAN_KEY");
            if (broadCastBean.getType().equals(
                    "TYPE_CHAT_STRING")) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setChatdata(broadCastBean.getContent());
                chatInfo.setType("message");
                activity.addChatMessage(chatInfo);
            } else if (broadCastBean.getType().equals(
                    "TYPE_BROADCAST_STRING")) {
                Message msg = new Message();
                msg.what = 18;
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setChatdata(broadCastBean.getContent());
                chatInfo.setType(broadCastBean.getType());
                msg.obj = chatInfo;
                activity.mhandler.sendMessage(msg);
            }

        }

    }
}
