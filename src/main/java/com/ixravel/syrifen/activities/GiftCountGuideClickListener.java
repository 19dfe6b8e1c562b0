/*
 * On click, sets the liveGiftCountGuide preference to true and commits it. It then posts
 * GiftCountGuideRunnable on sendGiftButton, which sends message 36 to the activity's handler.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class GiftCountGuideClickListener implements View.OnClickListener {


    GiftCountGuideClickListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }


    @Override
    public void onClick(View v) {
        activity.prefsEditor.putBoolean("liveGiftCountGuide", true);
        activity.prefsEditor.commit();
        // post queues the runnable on the UI thread, so message 36 goes out after this click has
        // returned.
        activity.sendGiftButton.post(new GiftCountGuideRunnable(this));
    }


    final LiveActivity activity;
}
