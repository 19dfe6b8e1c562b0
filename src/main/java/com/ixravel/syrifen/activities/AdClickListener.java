/*
 * Handles a tap on the ad image: it cancels the ad's timer first, then sends the user on to the
 * main screen.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import java.util.Timer;

class AdClickListener implements View.OnClickListener {
    final ADImageShow imageShow;
    final Timer timer;

    AdClickListener(ADImageShow imageShow, Timer timer) {
        this.imageShow = imageShow;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        timer.cancel();
        imageShow.enterMainScreen();
    }
};
