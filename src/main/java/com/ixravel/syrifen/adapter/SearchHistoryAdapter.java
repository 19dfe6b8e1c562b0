/*
 * Shows saved search keywords, one per row, each with a delete icon. The history list and the
 * SharedPreferences editor are package-private, so SearchHistoryRemoveListener can remove an
 * entry, save the list and redraw.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The same list object the caller passed in, so removals here change the caller's list.
	 */
	List<String> history;

	public SearchHistoryAdapter(Context context, List<String> history,
			SharedPreferences.Editor prefsEditor) {
		super();
		this.context = context;
		this.prefsEditor = prefsEditor;
		this.history = history;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for every position; keywords are read from history directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_history_item, new LinearLayout(
							context));
			viewHolder = new SearchHistoryViewHolder(this);
			viewHolder.keywordText = (TextView) convertView
					.findViewById(R.id.search_history_text);
			viewHolder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.search_history_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchHistoryViewHolder) convertView.getTag();
		}
		// Set visible on each bind so that every row, recycled or new, shows the delete icon.
		viewHolder.deleteIcon.setVisibility(View.VISIBLE);
		// A fresh listener per bind ties the delete icon to the row's current position.
		viewHolder.deleteIcon.setOnClickListener(new SearchHistoryRemoveListener(this,position));
		String keyword = history.get(position);
		viewHolder.keywordText.setText(keyword);
		return convertView;
	}

}
