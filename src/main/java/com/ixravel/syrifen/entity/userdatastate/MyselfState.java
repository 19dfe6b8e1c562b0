/*
 * State for the viewer's own entry. display sets room id 8 and an empty toast on the callback but
 * leaves the mode untouched, Update ignores its data, and a tap does nothing.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.view.View;

import com.ixravel.syrifen.event.RoomCallback;

public class MyselfState implements UserState {
    private RoomCallback mUserView;

    public MyselfState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }


    @Override
    public void Update(Object obj) {

    }

    @Override
    public void display() {
        mUserView.setRoomId(8);
        mUserView.showToast("");
    }

    @Override
    public void tabOnclick(Context context, View anchorView) {
        // none
    }
}
