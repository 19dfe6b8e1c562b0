package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

/**
 * Dims the whole view and cuts one transparent rectangle, the spot a newbie guide points at.
 */
public class DrawSquare extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect hole = new Rect();

	public DrawSquare(Context context) {
		super(context);
		paint.setColor(Color.TRANSPARENT);
		// CLEAR erases what lies under the shape, so the rectangle becomes a hole in the dim layer.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/** Doesn't invalidate; the view is drawn once it is added. */
	public void setSquare(int left, int top, int right, int bottom) {
		hole.set(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawARGB(200, 0, 0, 0);
		canvas.drawRect(hole, paint);
	}
}
