/*
 * Recomputes the end time after the duration wheel changes.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class TimeEndUpdateRunnable implements Runnable {
    final TimePickerEndListener outer;

    TimeEndUpdateRunnable(TimePickerEndListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // startHour 22 with durationHours 5 gives 27, which is over 24, so the marker shows and
        // the text reads 3:00. A sum of exactly 24 hides the marker and shows 0:00.
        if (outer.activity.startHour + outer.activity.durationHours > 24) {
            outer.activity.nextDayText.setVisibility(View.VISIBLE);
        } else {
            outer.activity.nextDayText.setVisibility(View.GONE);
        }
        outer.activity.endTimeText.setText(((outer.activity.startHour + outer.activity.durationHours) % 24) + ":00");
    }
}
