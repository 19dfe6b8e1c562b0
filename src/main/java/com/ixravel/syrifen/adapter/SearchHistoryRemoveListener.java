/*
 * Deletes one keyword row. It removes the keyword from the shared history list, stores the
 * remaining list as a JSON array string under "searchContent", commits, then redraws the adapter.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONArray;

class SearchHistoryRemoveListener implements View.OnClickListener {
	final SearchHistoryAdapter adapter;
	final int position;

	SearchHistoryRemoveListener(SearchHistoryAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.history.remove(position);
		adapter.prefsEditor.putString("searchContent",
				JSONArray.toJSONString(adapter.history));
		adapter.prefsEditor.commit();
		adapter.notifyDataSetChanged();
	}

}
