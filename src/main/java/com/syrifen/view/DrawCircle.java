package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

/**
 * Dims the whole view and cuts one transparent circle, the spot a newbie guide points at.
 */
public class DrawCircle extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int centerX;
	private int centerY;
	private int radius;

	public DrawCircle(Context context) {
		super(context);
		paint.setColor(Color.TRANSPARENT);
		// CLEAR erases what lies under the shape, so the circle becomes a hole in the dim layer.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/** Doesn't invalidate; the view is drawn once it is added. */
	public void setCircle(int x, int y, int radius) {
		this.centerX = x;
		this.centerY = y;
		this.radius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawARGB(200, 0, 0, 0);
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
