/*
 * Binds a list of maps to two-text rows, taking the text from each map's "title" and "content"
 * entries. Rows are recycled through a TextViewHolder kept in the row's tag.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravel.syrifen.R;

import java.util.List;
import java.util.Map;

public class TitleContentAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> items;

	public TitleContentAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder = null;
		if (convertView == null) {
			holder = new TextViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.ns_title_content, new LinearLayout(context));
			holder.firstText = (TextView) convertView.findViewById(R.id.first_text);
			holder.secondText = (TextView) convertView.findViewById(R.id.second_text);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		// Each map must hold non-null "title" and "content" values, because toString is called on
		// them directly.
		holder.firstText.setText(items.get(position).get("title").toString());
		holder.secondText.setText(items.get(position).get("content").toString());
		return convertView;
	}

}
