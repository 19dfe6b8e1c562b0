/*
 * Redraws the start label and, because the end depends on the start, the end time and next-day
 * marker as well.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class TimeStartUpdateRunnable implements Runnable {
    final TimePickerStartListener outer;

    TimeStartUpdateRunnable(TimePickerStartListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.rangeText.setText("每日" + outer.activity.startHour + ":00-");
        // startHour 23 with durationHours 1 sums to 24, which is not above it, so the marker hides
        // and the end reads 0:00.
        if (outer.activity.startHour + outer.activity.durationHours > 24) {
            outer.activity.nextDayText.setVisibility(View.VISIBLE);
        } else {
            outer.activity.nextDayText.setVisibility(View.GONE);
        }
        outer.activity.endTimeText.setText(((outer.activity.startHour + outer.activity.durationHours) % 24) + ":00");
    }
}
