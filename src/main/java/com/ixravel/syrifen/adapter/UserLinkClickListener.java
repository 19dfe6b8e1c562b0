/*
 * Handles a tap on a user link in a chat line by asking the hosting LiveActivity to show the user
 * window for the bean's userdata uid, ignoring repeats within two seconds.
 */
package com.ixravel.syrifen.adapter;

import com.ajra.multiactiontextview.a;
import com.ajra.multiactiontextview.e;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.RoomChatBean;

import java.util.Calendar;

class UserLinkClickListener implements e {
    final ChatListAdapter2 owner;
    final RoomChatBean bean;
    private long lastClickTime;

    UserLinkClickListener(ChatListAdapter2 owner, RoomChatBean bean) {
        this.owner = owner;
        this.bean = bean;
        this.lastClickTime = 0;
    }

    @Override
    public void a(a link) {
        long t = Calendar.getInstance().getTimeInMillis();
        // The first tap passes because lastClickTime starts at 0; taps 2000 ms or less after the
        // last accepted one are dropped.
        if (t - lastClickTime > 2000) {
            lastClickTime = t;
            // owner.context must be a LiveActivity, or the cast throws.
            LiveActivity la = (LiveActivity) owner.context;
            la.showUserWindow(this.bean.userdata.uid);
        }
    }

}
