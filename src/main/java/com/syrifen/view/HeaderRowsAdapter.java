/*
 * Lays out header views as whole rows ahead of the wrapped adapter's items by giving each header
 * one grid row of cells. Positions below headers.size() times the column count belong to headers;
 * the others are shifted down by that count and passed to the wrapped adapter. The headers list is
 * held by reference, so its size is read again on each call. Change notices from the wrapped
 * adapter are forwarded while at least one observer is registered here.
 */
package com.syrifen.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Puts header views in front of a grid's items, each header taking a whole row: its first cell
 * holds the header (which measures itself to the grid's width) and the other cells of the row
 * are empty cells of the header's height.
 */
class HeaderRowsAdapter extends BaseAdapter {

	private final GridView grid;
	private final List<View> headers;
	private final ListAdapter adapter;

	HeaderRowsAdapter(GridView grid, List<View> headers, ListAdapter adapter) {
		this.grid = grid;
		this.headers = headers;
		this.adapter = adapter;
	}

	private final DataSetObserver innerObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};
	private int observerCount;

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Registers with the wrapped adapter only for the first outside observer and unregisters
		// after the last leaves, so the inner adapter holds innerObserver at most once.
		if (observerCount++ == 0 && adapter != null) {
			adapter.registerDataSetObserver(innerObserver);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		if (--observerCount == 0 && adapter != null) {
			adapter.unregisterDataSetObserver(innerObserver);
		}
	}

	static int columns(GridView grid) {
		// getNumColumns can report AUTO_FIT (-1) before layout; clamping to at least 1 keeps the
		// cell arithmetic from multiplying or dividing by it.
		return Math.max(1, grid.getNumColumns());
	}

	private int headerCells() {
		return headers.size() * columns(grid);
	}

	@Override
	public int getCount() {
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public Object getItem(int position) {
		int cells = headerCells();
		// With 2 headers and 3 columns, positions 0 to 5 are header cells and position 7 maps to
		// item 1.
		return position < cells ? null : adapter.getItem(position - cells);
	}

	@Override
	public long getItemId(int position) {
		int cells = headerCells();
		return position < cells ? -1 : adapter.getItemId(position - cells);
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Any header makes this false, since isEnabled reports header cells as disabled.
		return headers.isEmpty() && (adapter == null || adapter.areAllItemsEnabled());
	}

	@Override
	public boolean isEnabled(int position) {
		int cells = headerCells();
		return position >= cells && adapter.isEnabled(position - cells);
	}

	@Override
	public int getViewTypeCount() {
		return adapter == null ? 1 : adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		int cells = headerCells();
		// Header cells are kept out of view recycling, so a header is never handed back as
		// convertView for an item.
		return position < cells ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - cells);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int cells = headerCells();
		if (position >= cells) {
			return adapter.getView(position - cells, convertView, parent);
		}
		// The row picks the header: with 3 columns, position 4 is row 1, the second header, and as
		// cell 1 of that row it gets a filler.
		final View header = headers.get(position / columns(grid));
		if (position % columns(grid) == 0) {
			return header;
		}
		View filler = new View(parent.getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Takes the header's measured height so the empty cells match the header in the
				// row's first cell.
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
			}
		};
		// INVISIBLE keeps the filler's space while drawing nothing.
		filler.setVisibility(View.INVISIBLE);
		return filler;
	}
}
