/*
 * Wheel listener for the duration. A settled selection stores its index as durationHours and posts
 * TimeEndUpdateRunnable through runOnUiThread, while onChanging does nothing.
 */
package com.ixravel.syrifen.activities;

import com.syrifen.view.WheelChangeListener;

class TimePickerEndListener implements WheelChangeListener {
    final TimePickerActivity activity;

    TimePickerEndListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanging(int index, String text) {
    }

    @Override
    public void onSelected(int index, String text) {
        activity.durationHours = index;
        activity.runOnUiThread(new TimeEndUpdateRunnable(TimePickerEndListener.this));
    }
}
