// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// ColorBar: a line of one colour under the selected tab.
package com.shizhefei.view.indicator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class a implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public a(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public boolean isBackground() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Rect tab) {
        canvas.drawRect(tab.left, tab.bottom - height, tab.right, tab.bottom, paint);
    }
}
