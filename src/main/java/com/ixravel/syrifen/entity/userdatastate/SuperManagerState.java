/*
 * State that offers no actions: display sets room id 0, an empty toast and mode 8, while Update
 * and taps are ignored.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.view.View;

import com.ixravel.syrifen.event.RoomCallback;

public class SuperManagerState implements UserState{

    private RoomCallback mUserView;

    public SuperManagerState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }

    @Override
    public void Update(Object obj) {

    }

    @Override
    public void display() {
        mUserView.setRoomId(0);
        mUserView.showToast("");
        mUserView.setMode(8);
    }

    @Override
    public void tabOnclick(Context context, View anchorView) {

    }
}
