// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// LayoutBar: a view inflated from a layout marks the selected tab, placed as the gravity says.
package com.shizhefei.view.indicator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class b implements ScrollBar {
    private final View bar;
    private final d gravity;

    public b(Context context, int layoutRes, d gravity) {
        bar = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        this.gravity = gravity;
    }

    @Override
    public boolean isBackground() {
        return gravity == d.CENTENT_BACKGROUND;
    }

    @Override
    public void draw(Canvas canvas, Rect tab) {
        int w = tab.width();
        int h = tab.height();
        if (bar.getMeasuredWidth() != w || bar.getMeasuredHeight() != h) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, w, h);
        }
        int save = canvas.save();
        canvas.translate(tab.left, tab.top);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}
