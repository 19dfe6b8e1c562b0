/*
 * Dims its whole area with translucent black and then clears three circles of one radius, stacked
 * vertically at a spacing read from a dimension resource, leaving those circles fully transparent.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ixravel.syrifen.R;

public class DrawCircleThree extends View {

    private static final String TAG = DrawCircleThree.class.getSimpleName();
    protected Context context;

    private Paint paint;
    private int radius;
    private int centerX;
    private int centerY;
    private int spacing;

    public DrawCircleThree(Context context) {
        super(context);
        initPaint(context);
    }

    public DrawCircleThree(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    public DrawCircleThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);

        // CLEAR mode erases the pixels under each circle instead of painting the paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.gap_circles);
    }

    /**
     * Does not redraw by itself; the new circle appears on the next draw pass.
     */
    public void setCircle(int x, int y, int radius) {
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha 200 out of 255.
        canvas.drawARGB(200, 0, 0, 0);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Each further circle is spacing px lower; with spacing 50 and centerY 100, the centres
        // are at 100, 150 and 200.
        canvas.drawCircle(centerX, centerY + spacing, radius, paint);
        canvas.drawCircle(centerX, centerY + spacing * 2, radius, paint);
    }
}
