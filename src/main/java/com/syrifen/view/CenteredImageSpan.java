/*
 * Image span that shrinks its drawable to 90% of its intrinsic size. When centered, it vertically
 * centres the drawable within the line instead of using the base alignment. getSize reshapes the
 * font metrics around the drawable, and draw translates the drawable to the middle of the line
 * box. With centered false, both defer to ImageSpan.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	/**
	 * Constructors that do not take the flag leave it true.
	 */
	boolean centered = true;
	Context context;

	public CenteredImageSpan(Context context, Bitmap b) {
		super(context, b);
		this.context = context;
	}

	public CenteredImageSpan(Context context, Bitmap b, boolean centered) {
		super(context, b);
		this.context = context;
		this.centered = centered;
	}

	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
		this.context = context;
	}

	public CenteredImageSpan(Context context, int resourceId, boolean centered) {
		super(context, resourceId);
		this.context = context;
		this.centered = centered;
	}

	public CenteredImageSpan(Drawable b, boolean centered) {
		super(b);
		this.centered = centered;
	}

	/**
	 * Modification of alignment. Centered alignment requested.
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		if (b != null) {
			if (centered) {
				canvas.save();
				// Puts the drawable's middle at the line's middle. For example, top 0, bottom 60
				// and drawable height 40 give (60 - 0 - 40) / 2 + 0 = 10.
				int transy = (int) (bottom - top - b.getBounds().bottom) / 2
						+ top;
				canvas.translate(x, transy);
				b.draw(canvas);
				canvas.restore();
			} else {
				super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			}
		}
	}

	/**
	 * Scaling drawable by 0.9.
	 */
	@Override
	public Drawable getDrawable() {
		Drawable drawable = super.getDrawable();
		if (drawable != null) {
			// Bounds are reset on every call, so draw and getSize read the scaled size, e.g.
			// 100×50 becomes 90×45.
			drawable.setBounds(
					0,
					0,
					(int) (drawable.getIntrinsicWidth() * 0.9),
					(int) (drawable.getIntrinsicHeight() * 0.9)
			);
		}
		return drawable;
	}

	/**
	 * Changing boundaries according new alignment
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int newWidth = 0;
		if (d != null) {
			if (centered) {
				Rect rect = d.getBounds();
				if (fm != null) {
					Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
					int fontHeight = fmPaint.bottom - fmPaint.top;
					int drHeight = rect.bottom - rect.top;
					// Splits the drawable height around the baseline, shifted up by a quarter of
					// the font height. For example, drawable height 40 and font height 20 give
					// ascent -25 and descent 15.
					int centerY = drHeight / 2 - fontHeight / 4;
					fm.ascent = -drHeight / 2 - fontHeight / 4;
					fm.top = fm.ascent;
					fm.bottom = centerY;
					fm.descent = centerY;
				}
				// Bounds start at 0, so right is the scaled drawable width.
				newWidth = rect.right;
			} else {
				newWidth = super.getSize(paint, text, start, end, fm);
			}
		}

		// Returns 0 when there is no drawable.
		return newWidth;
	}
}
