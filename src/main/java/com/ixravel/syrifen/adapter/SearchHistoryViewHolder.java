/*
 * Holds a search history row's keyword text and delete icon, plus its owning adapter, for view
 * reuse.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchHistoryViewHolder {
	final SearchHistoryAdapter adapter;
	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
	TextView keywordText;
	ImageView deleteIcon;
}
