/*
 * Avatar click handler from ChatAdapter.getView. It opens the user window through the adapter at
 * most once per 2000 ms, measured from the last accepted click. The first click always passes
 * because lastClickTime starts at 0.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.ixravel.syrifen.entity.ChatUser;

import java.util.Calendar;

public class ThrottledUserClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private long lastClickTime;
    ChatUser user;

    public ThrottledUserClickListener(ChatAdapter adapter, ChatUser user) {
        this.adapter = adapter;
        lastClickTime = 0;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            adapter.openUserWindow(user);
        }
    }
}
