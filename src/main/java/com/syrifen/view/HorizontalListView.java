/*
 * Shows every item of a ListAdapter in one horizontal LinearLayout inside the scroll view, with no
 * view recycling. applyAdapter moves the data observer to the new adapter and fills the row; every
 * later change notice rebuilds the whole row. Each item view gets its own click listener carrying
 * its position.
 */
package com.syrifen.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways. The row is rebuilt whenever the adapter's data
 * changes. Item clicks reach the listener with a null parent, as this is no AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow past the screen, which gives the scroll view
		// something to scroll.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void applyAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private void fillRow() {
		// Clearing first keeps items from doubling on each rebuild; convertView is always null, so
		// every item view is made anew.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// The id is read at click time from the adapter held then.
						itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}
}
