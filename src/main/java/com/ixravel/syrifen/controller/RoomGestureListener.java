/*
 * Gesture listener that drags the activity's surface sideways during a horizontal scroll and
 * otherwise keeps the default gesture results, logging taps and presses. Each scroll stores the
 * drag distance in the controller's lastScrollX and reads its scrollOffset to decide whether that
 * drag direction moves the surface.
 */
package com.ixravel.syrifen.controller;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class RoomGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final ChatController controller;

    RoomGestureListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("TEST", "onDoubleTap");
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("TEST", "onDown");
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.i("TEST", "onLongPress");
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Distance from the gesture start to the current point, positive when the finger moved
        // left; start x 300 and current x 100 give 200.
        int scrollX = (int)(e1.getX() - e2.getX());
        this.controller.lastScrollX = scrollX;
        // With offset 0 only rightward drags (negative values) move the surface; with a nonzero
        // offset only leftward drags apply, added to it, e.g. offset -500 and scrollX 200 give
        // -300. Any other case leaves the surface as it is.
        if ((this.controller.scrollOffset == 0) && (this.controller.lastScrollX < 0)) {
            ((PhoneBaseRoomActivity)this.controller.getActivity()).surface.setScrollX(scrollX);
        } else if ((this.controller.scrollOffset != 0) && (this.controller.lastScrollX > 0)) {
            ((PhoneBaseRoomActivity)this.controller.getActivity()).surface.setScrollX(scrollX + this.controller.scrollOffset);
        }
        // The default onScroll returns false, so this gesture is not reported as consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("TEST", "onSingleTapUp");
        return super.onSingleTapUp(e);
    }
}
