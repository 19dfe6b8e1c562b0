/*
 * Uses the same 2000 ms throttle as ThrottledUserClickListener2, but fires from the text view
 * library's span callback. The span argument is ignored, and the bound user goes to onUserClick.
 */
package com.ixravel.syrifen.adapter;

import com.ixravel.syrifen.entity.ChatUser;

import java.util.Calendar;

class UserActionListener implements com.ajra.multiactiontextview.e {

    final ChatListAdapter2 adapter;
    private long lastClickTime;
    ChatUser user;

    public UserActionListener(ChatListAdapter2 owner, ChatUser usr) {
        adapter = owner;
        lastClickTime = 0;
        user = usr;
    }


    @Override
    public void a(com.ajra.multiactiontextview.a span) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            adapter.onUserClick(user);
        }
    }

}
