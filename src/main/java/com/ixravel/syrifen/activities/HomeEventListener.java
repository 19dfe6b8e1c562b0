/*
 * Reacts to any received event, whatever its source or payload, by having the activity update
 * anchor visibility.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.event.EventListener;
import com.ixravel.syrifen.event.EventSource;

class HomeEventListener implements EventListener {

    final MainActivity activity;

    HomeEventListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onReceiveEvent(EventSource p1, Object p2) {
        activity.updateAnchorVisibility();
    }
}
