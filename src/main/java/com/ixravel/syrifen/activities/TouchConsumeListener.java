/*
 * onTouch returns true for every event without looking at it, so a view with this listener keeps
 * touches from reaching the views beneath it.
 */
package com.ixravel.syrifen.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件,不向下传递
 */
class TouchConsumeListener implements View.OnTouchListener {
    final LiveActivity activity;

    TouchConsumeListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
};
