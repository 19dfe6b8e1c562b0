/*
 * View that paints barrage entries itself, with the same simple and rich layouts as BarrageView
 * but with fixed pixel offsets. onSizeChanged puts x at the right edge and places baseY at a
 * random height within the entry's row. moveLeft shifts x by 6 px per call, and isOffScreen
 * reports once the full width has passed the left edge. onDraw paints only after started is set,
 * and visibility changes pause or resume the BarrageThread animator.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixravel.syrifen.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

//绘制弹幕
public class BarrageViewLayout extends View {
	private Bitmap avatar;
	private Bitmap avatarCopy;

	private int avatarHeight;
	private int avatarWidth;

	private BarrageThread animator;
	private String content;

	boolean started;
	private int textSize = 40;
	private Random random = new Random();

	private Paint bgPaint;
	private Paint accentPaint;
	private int totalWidth;
	private int viewWidth;
	private int viewHeight;
	private int x;
	private Paint nameTextPaint;
	private Paint messagePaint;
	private Paint highlightPaint;
	private Paint titlePaint;
	private int baseY = textSize;
	private int row;
	private int type = 0;
	private String nickname = "";

	private int gap = 6;
	OnStopListener listener;


	private Bitmap icon;
	private List<String> segments = new ArrayList<String>();

	/**
	 * queue holds waiting items, and items is the list that onDraw goes through.
	 */
	private Queue<BarrageItem> queue = new LinkedBlockingQueue<BarrageItem>();
	private List<BarrageItem> items = new ArrayList<BarrageItem>();

	public BarrageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void moveLeft() {
		// A fixed 6 px per call, the same at every screen density, unlike BarrageView's dp-based
		// speed.
		x = x - 6;
	}

	private void drawSimpleItem(Canvas canvas) {
		// Same pill as BarrageView. Here the nickname goes on the lower line with messagePaint and
		// the content on the upper line with titlePaint.
		RectF rect = new RectF((float) (x + avatarWidth / 2), (float) (baseY + avatarHeight - textSize - 15), (float) (x
				+ avatarWidth + totalWidth + textSize), (float) (baseY + avatarHeight + 5));
		canvas.drawRoundRect(rect, (float) textSize, (float) textSize, bgPaint);
		// A 42 px circle centered on the avatar, painted with nameTextPaint under the bitmap.
		canvas.drawCircle((float) (x + avatarWidth / 2), (float) (baseY + avatarHeight / 2), 42F, nameTextPaint);
		canvas.drawBitmap(avatar, (float) x, (float) baseY, nameTextPaint);
		canvas.drawText(nickname, (float) (x + avatarWidth + 10), (float) (baseY + avatarHeight - 10), messagePaint);
		canvas.drawText(content, (float) (x + avatarWidth + 10), (float) (baseY + avatarHeight - textSize - 30),
				titlePaint);
	}


	private void drawRichItem(Canvas canvas) {
		RectF rect = new RectF((float) (x + avatarWidth / 2), (float) (baseY + avatarHeight - textSize - 15),
				(float) (x + avatarWidth + totalWidth + textSize), (float) (baseY + avatarHeight + 5));
		canvas.drawRoundRect(rect, (float) textSize, (float) textSize, bgPaint);

		// Needs six segments and non-null avatarCopy and icon; these bitmaps are drawn without
		// isRecycled checks.
		canvas.drawText(content, (float) (x + avatarWidth + 10), (float) (baseY + avatarHeight - textSize - 30),
				titlePaint);
		canvas.drawCircle((float) (x + avatarWidth / 2), (float) (baseY + avatarHeight / 2 + 5), 42F, bgPaint);
		canvas.drawBitmap(avatarCopy, (float) x, (float) (baseY + 5), nameTextPaint);

		int pos = x + avatarWidth + 10;
		canvas.drawText(segments.get(0), (float) (pos), (float) (baseY + avatarHeight - 10), messagePaint);
		pos = (int) (messagePaint.measureText(segments.get(0)) + pos);
		canvas.drawBitmap(icon, pos + 10, baseY + avatarHeight - 10 - textSize - 5, nameTextPaint);
		// The text after the icon starts 20 px past its right edge: 10 px of gap before the icon
		// and 10 px after it.
		pos += icon.getWidth() + 10 + 10;
		canvas.drawText(segments.get(3), (float) (pos), (float) (baseY + avatarHeight - 10), messagePaint);
		pos = (int) (messagePaint.measureText(segments.get(3)) + pos);

		canvas.drawText(segments.get(4), (float) (pos), (float) (baseY + avatarHeight - 10), accentPaint);
		pos = (int) (accentPaint.measureText(segments.get(4)) + pos);

		canvas.drawText(segments.get(1), (float) (pos), (float) (baseY + avatarHeight - 10), messagePaint);
		pos = (int) (messagePaint.measureText(segments.get(1)) + pos);

		canvas.drawText(segments.get(5), (float) (pos), (float) (baseY + avatarHeight - 10), highlightPaint);
		pos = (int) (highlightPaint.measureText(segments.get(5)) + pos);

		canvas.drawText(segments.get(2), (float) (pos), (float) (baseY + avatarHeight - 10), messagePaint);
	}

	final boolean isOffScreen() {
		// No extra margin here: with totalWidth 300 the entry is gone at x <= -300.
		return x <= -totalWidth;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (started) {
			// Each entry in items triggers one draw, and the position and text come from this
			// view's own fields; type 0 picks the simple layout.
			for (BarrageItem item : items) {
				if (type == 0)
					drawSimpleItem(canvas);
				else
					drawRichItem(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();
		x = viewWidth;
		textSize = DensityUtil.spToPx(getContext(), 12);

		// 120 px of height is held back and the rest is split into three rows: viewHeight 600
		// gives rows of 160.
		int size = (viewHeight - 120) / 3;
		System.out.println("tempHeight:" + size);
		// below about 123 pixels there is no room for a random offset within the row
		int deviation = size > 0 ? random.nextInt(size) : 0;
		// With rows of 160, row 2 gets a baseY from 320 to 479.
		baseY = size * row + deviation;
		gap = DensityUtil.dpToPx(getContext(), 3);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (this.animator != null) {
			// Only GONE pauses the animator; INVISIBLE and VISIBLE both resume it.
			if (View.GONE == visibility)
				this.animator.pause();
			else
				this.animator.resume();
		}
	}

}
