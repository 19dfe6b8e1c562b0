/*
 * State used when a user views the anchor. display sets mode 0, room id 0 and the 举报 toast, and a
 * tap opens a report dialog for the room's hoster.
 */
package com.ixravel.syrifen.entity.userdatastate;

import android.content.Context;
import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.event.RoomCallback;
import com.syrifen.view.ReportDialog;

public class OtherToAnchorState implements UserState {

    private RoomCallback mUserView;

    public OtherToAnchorState(RoomCallback mUserView) {
        this.mUserView = mUserView;
    }


    @Override
    public void Update(Object obj) {

    }

    @Override
    public void display() {
        mUserView.setMode(0);
        mUserView.setRoomId(0);
        mUserView.showToast("举报");

    }

    @Override
    public void tabOnclick(Context context, View anchorView) {
        //举报
    	RoomHoster roomHoster = mUserView.getHoster();
    	// With no hoster on the callback yet, the tap does nothing. Otherwise context must be a
    	// PhoneBaseRoomActivity, and the dialog is stored in its reportDialog field before it is
    	// shown.
    	if (roomHoster!=null) {
            ((PhoneBaseRoomActivity)context).reportDialog = new ReportDialog(context, roomHoster);
            ((PhoneBaseRoomActivity)context).reportDialog.show();
		}
    }
}
