/*
 * Draws an image inside a line of text, either centred vertically in the line or with the standard
 * ImageSpan alignment, chosen per instance by centered, which defaults to true. getSize reports
 * the width and, when centred, reshapes the line's font metrics around the image; draw then places
 * the image in the resulting line box.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan
{
	Context context;
	boolean centered = true;
	public CenteredImageSpan(Context context, int resourceId) {
		super(context, resourceId);
		this.context = context;
	}
	public CenteredImageSpan(Context context, int resourceId, boolean ifcentered) {
		super(context, resourceId);
		this.context = context;
		centered = ifcentered;
	}
	public CenteredImageSpan(Context context, Bitmap b) {
		super(context, b);
		this.context = context;
	}
	public CenteredImageSpan(Context context, Bitmap b, boolean ifcentered) {
		super(context, b);
		this.context = context;
		centered = ifcentered;
	}
	public CenteredImageSpan(Drawable b) {
		super(b);
	}
	public CenteredImageSpan(Drawable b,boolean ifcentered) {
		super(b);
		centered = ifcentered;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		if (b != null)
		{
			// Centres the drawable's bounds bottom within the top..bottom line box, so with top 0,
			// bottom 50 and a bounds bottom of 40 the image is drawn 5 pixels down; save and
			// restore keep the translation from affecting later drawing.
			if (centered) {
				canvas.save();
				// 图片在行内垂直居中的偏移
				int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}
			else {
				super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			}
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int rect = 0;
		if (d != null)
		{
			if (centered) {
				Rect r = d.getBounds();
				if (fm != null) {
					Paint.FontMetricsInt fmpi = paint.getFontMetricsInt();
					int fontHeight = fmpi.bottom - fmpi.top;
					int drHeight = r.bottom - r.top;
					// Splits the image height around the baseline and shifts it up by a quarter of
					// the font height, so a 40-pixel image with a 20-pixel font gives ascent -25
					// and descent 15.
					fm.ascent = -drHeight / 2 - fontHeight / 4;
					fm.bottom = drHeight / 2 - fontHeight / 4;
					fm.descent = fm.bottom;
					fm.top = fm.ascent;
				}
				rect = r.right;
			}
			else {
				rect = super.getSize(paint, text, start, end, fm);
			}
		}
		return rect;
	}
}
