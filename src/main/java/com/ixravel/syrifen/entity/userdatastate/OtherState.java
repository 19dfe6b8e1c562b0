/*
 * State for another user with no actions: display sets mode 8, room id 0 and an empty toast, while
 * Update and taps are ignored.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.view.View;

import com.ixravel.syrifen.event.RoomCallback;

public class OtherState implements UserState {
    private RoomCallback mUserView;

    public OtherState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }

    @Override
    public void Update(Object obj) {

    }

    @Override
    public void display() {
        mUserView.setMode(8);
        mUserView.setRoomId(0);
        mUserView.showToast("");
    }

    @Override
    public void tabOnclick(Context context, View anchorView) {
        //none
    }
}
