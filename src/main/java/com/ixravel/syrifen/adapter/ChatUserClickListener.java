/*
 * Click handler for the nickname span built in ChatAdapter.getView. It ignores clicks that arrive
 * within 2000 ms of the last accepted one and otherwise opens the user window through the adapter.
 */
package com.ixravel.syrifen.adapter;

import com.ixravel.syrifen.entity.ChatUser;

import java.util.Calendar;

class ChatUserClickListener implements com.ajra.multiactiontextview.e {
    ChatUser user;
    private long lastClickTime;
    final ChatAdapter adapter;

    public ChatUserClickListener(ChatAdapter adapter, ChatUser user) {
        this.adapter = adapter;
        lastClickTime = 0;
        this.user = user;
    }

    @Override
    public void a(com.ajra.multiactiontextview.a clickableSpan) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long timeInterval = currentTime - lastClickTime;
        // lastClickTime starts at 0, so the first click always passes; clicks at t and t+1500 ms
        // open the window once.
        if (timeInterval > 2000) {
            lastClickTime = currentTime;
            adapter.openUserWindow(user);
        }
    }
}
