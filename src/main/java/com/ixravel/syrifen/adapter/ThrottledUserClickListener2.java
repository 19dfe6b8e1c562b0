/*
 * Passes clicks to the adapter's onUserClick for the bound user, dropping any within 2000 ms of
 * the last accepted one. For clicks at t, t+1500 and t+2500, the first and third go through.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.ixravel.syrifen.entity.ChatUser;

import java.util.Calendar;

public class ThrottledUserClickListener2 implements View.OnClickListener {


    final ChatListAdapter2 adapter;
    private long lastClickTime;

    ChatUser user;

    public ThrottledUserClickListener2(ChatListAdapter2 owner, ChatUser clickedUser) {
        adapter = owner;
        lastClickTime = 0;
        user = clickedUser;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            adapter.onUserClick(user);
        }
    }

}
