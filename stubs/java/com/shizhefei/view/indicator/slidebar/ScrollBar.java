// Replacement of the shizhefei indicator library (not served here): what marks the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface ScrollBar {
    /** True when the bar is drawn behind the tabs, false when over them. */
    boolean isBackground();

    /** Draws the bar for a tab with these bounds (in the indicator's coordinates). */
    void draw(Canvas canvas, Rect tabBounds);
}
