/*
 * Contract for every per-user state: Update takes state data, display configures the RoomCallback,
 * and tabOnclick handles a tap, given the view any popup is anchored to.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.view.View;

public interface UserState {

    public abstract void Update(Object obj);

    public abstract void display();

    public abstract void tabOnclick(Context context, View anchorView);
}
