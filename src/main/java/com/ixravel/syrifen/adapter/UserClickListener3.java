/*
 * Opens the live room of the user captured at bind time, calling LiveHelper.enterRoom with the
 * grid adapter's context and that user's uid.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.LiveHelper;

class UserClickListener3 implements View.OnClickListener {
    final LiveUserGridAdapter owner;
    LiveUser user;

    public UserClickListener3(LiveUserGridAdapter owner, LiveUser user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        LiveHelper.enterRoom(owner.context, user.getUid());
    }
}
