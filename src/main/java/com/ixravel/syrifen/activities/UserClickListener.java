/*
 * Click listener for a top-user avatar. It opens that user's room by passing the activity held by
 * TopUsersHandler and the user's uid to LiveHelper.enterRoom.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.LiveHelper;

class UserClickListener implements View.OnClickListener {
    final TopUsersHandler handler;
    final LiveUser liveUser;

    UserClickListener(TopUsersHandler topUsersHandler, LiveUser liveUser) {
        this.handler = topUsersHandler;
        this.liveUser = liveUser;
    }

    @Override
    public void onClick(View view) {
        LiveHelper.enterRoom(this.handler.activity, this.liveUser.getUid());
    }
}
