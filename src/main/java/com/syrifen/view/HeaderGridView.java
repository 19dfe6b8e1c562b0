/*
 * Keeps full-row headers, each wrapped in a HeaderGridWrapper, and gives the grid a
 * HeaderRowsAdapter over them and the item adapter.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header views each span a whole row above the items.
 */
public class HeaderGridView extends GridView {

	private final List<View> headers = new ArrayList<View>();
	private ListAdapter itemAdapter;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		HeaderGridWrapper wrapper = new HeaderGridWrapper(this, getContext());
		wrapper.addView(view);
		headers.add(wrapper);
		// A header added after the adapter rebuilds the wrapping adapter so the grid sees the
		// extra row; before any adapter it is only stored.
		if (itemAdapter != null) {
			setAdapter(itemAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		itemAdapter = adapter;
		super.setAdapter(new HeaderRowsAdapter(this, headers, adapter));
	}
}
