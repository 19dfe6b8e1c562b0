/*
 * Closes PhoneAudienceRoomActivity when the attached view is tapped, by calling finish with no
 * other cleanup here.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RoomBackClickListener implements View.OnClickListener {
    final PhoneAudienceRoomActivity activity;

    RoomBackClickListener(PhoneAudienceRoomActivity phoneAudienceRoomActivity) {
        this.activity = phoneAudienceRoomActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
