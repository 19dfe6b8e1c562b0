/*
 * A Scroller that stretches or shrinks the duration of each explicitly timed scroll by a settable
 * factor.
 */
package com.syrifen.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按比例缩放每次滚动时长的 Scroller
 */
public class DurationScaleScroller extends Scroller{

    private double scale = 1.0;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The scale applies only at this call. For example, scale 0.5 turns 600 ms into 300, and
        // the cast truncates, so 0.3 × 5 gives 1.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scale));
    }
}
