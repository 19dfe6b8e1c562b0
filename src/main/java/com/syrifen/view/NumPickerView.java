/*
 * Draws a list of strings as a vertical wheel and lets a drag change the selected index. The state
 * is selected plus a pixel offset: drawing places each item at its slot from the centre shifted by
 * offset, and moves fold whole item heights out of offset into selected. onChanging is called when
 * a move changes the selection, and onSelected on every release after offset is reset to 0, so the
 * wheel snaps onto the selected item.
 */
package com.syrifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the selected one is drawn large in the middle between two
 * lines, its neighbours smaller and fainter above and below. Dragging turns the wheel and on
 * release it settles on the nearest item.
 */
public class NumPickerView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private List<String> items = new ArrayList<String>();
	private int selected;
	/** Drag offset in pixels; positive when the wheel was pulled down. */
	private float offset;
	private float lastY;
	private WheelChangeListener listener;

	public NumPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled density follows the user's font size setting; one item slot is twice this text
		// size.
		textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#E92D6F"));
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setItems(List<String> items) {
		this.items = items;
		// Keeps the selection inside the new list: 3 items with index 7 selected gives 2, and an
		// empty list gives 0.
		selected = Math.min(selected, Math.max(0, items.size() - 1));
		invalidate();
	}

	public void setSelected(int index) {
		if (index >= 0 && index < items.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public int getSelected() {
		return selected;
	}

	public void setOnSelectListener(WheelChangeListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five slots tall by default: 18 sp at a scale of 2 makes each slot 72 px and the view 360
		// px.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float h = itemHeight();
		// The two lines frame the middle slot, half a slot above and below the centre.
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
		// Runs i from -3 to 3, one item past each visible edge, so an item sliding in during a
		// drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = selected + i;
			if (index < 0 || index >= items.size()) {
				continue;
			}
			float y = centerY + i * h + offset;
			// Distance from the centre as a fraction of three slots, capped at 1; an item one slot
			// away gets 1/3, so its text is about 13% smaller and its alpha 195.
			float distance = Math.min(1f, Math.abs(y - centerY) / (h * (VISIBLE_ITEMS / 2 + 1)));
			textPaint.setTextSize(textSize * (1f - 0.4f * distance));
			textPaint.setColor(Color.argb((int) (255 * (1f - 0.7f * distance)), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty list takes no touches, so the listeners are never given an index into it.
		if (items.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down makes offset positive, which moves the selection toward index 0.
			offset += event.getY() - lastY;
			lastY = event.getY();
			int before = selected;
			// Moves the selection one item for every item height dragged, within the list's ends.
			while (offset > itemHeight() / 2 && selected > 0) {
				selected--;
				offset -= itemHeight();
			}
			// At either end of the list the loops stop, so offset can grow past half a slot and
			// the edge item keeps following the finger.
			while (offset < -itemHeight() / 2 && selected < items.size() - 1) {
				selected++;
				offset += itemHeight();
			}
			if (selected != before && listener != null) {
				listener.onChanging(selected, items.get(selected));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the wheel onto the selected item with no
			// animation.
			offset = 0;
			invalidate();
			if (listener != null) {
				listener.onSelected(selected, items.get(selected));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
