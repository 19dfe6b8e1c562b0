/*
 * Wheel listener for the start hour. A settled selection stores its index as startHour and posts
 * TimeStartUpdateRunnable on the UI thread, while onChanging does nothing.
 */
package com.ixravel.syrifen.activities;

import com.syrifen.view.WheelChangeListener;

class TimePickerStartListener implements WheelChangeListener {
    final TimePickerActivity activity;

    TimePickerStartListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanging(int index, String text) {
    }

    @Override
    public void onSelected(int index, String text) {
        activity.startHour = index;
        activity.runOnUiThread(new TimeStartUpdateRunnable(TimePickerStartListener.this));
    }
}
