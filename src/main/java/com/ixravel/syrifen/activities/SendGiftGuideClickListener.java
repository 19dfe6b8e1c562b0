/*
 * On click, sets the liveSendGiftGuide preference to true, commits it, then sends the empty
 * message 41 to the activity's handler.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class SendGiftGuideClickListener implements View.OnClickListener {


    SendGiftGuideClickListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }


    @Override
    public void onClick(View v) {
        activity.prefsEditor.putBoolean("liveSendGiftGuide", true);
        activity.prefsEditor.commit();
        // Sent after commit, so the flag is already written when the handler gets message 41.
        activity.mhandler.sendEmptyMessage(41);
    }


    final LiveActivity activity;
}
