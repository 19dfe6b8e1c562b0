/*
 * Finishes PhoneAudienceRoomActivity when its view is tapped; the click does nothing else.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RoomCloseClickListener implements View.OnClickListener {

    final PhoneAudienceRoomActivity activity;

    RoomCloseClickListener(PhoneAudienceRoomActivity phoneAudienceRoomActivity) {
        this.activity = phoneAudienceRoomActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
