/*
 * On click, sets the liveRechargeGuide preference to true and commits it at once; it sends no
 * message and changes no view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RechargeGuideClickListener implements View.OnClickListener {


    RechargeGuideClickListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }


    @Override
    public void onClick(View v) {
        activity.prefsEditor.putBoolean("liveRechargeGuide", true);
        activity.prefsEditor.commit();
    }


    final LiveActivity activity;
}
