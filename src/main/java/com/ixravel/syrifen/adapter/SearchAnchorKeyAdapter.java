/*
 * Lists saved search keywords, each row with a clear icon that removes its keyword. A removal
 * changes the list passed to the constructor in place. It then writes the whole remaining list
 * back under the searchContent key as a fastjson array string through the supplied editor, commits
 * it and redraws.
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

import com.alibaba.fastjson.JSONArray;
import com.ixravel.syrifen.R;

import java.util.List;

/*
 * 显示保存在SharedPreferences中的搜索关键字
 */
public class SearchAnchorKeyAdapter extends BaseAdapter {

	private Context context;
	private SharedPreferences.Editor editor;
	private List<String> listString;

	public SearchAnchorKeyAdapter(Context context, List<String> listString,
			SharedPreferences.Editor editor) {
		this.context = context;
		this.editor = editor;
		this.listString = listString;
	}

	@Override
	public int getCount() {
		return listString.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_anchor_list_key_item,
					new LinearLayout(context));
			viewHolder = new ViewHolder();
			viewHolder.textv_search_key = (TextView) convertView
					.findViewById(R.id.textv_search_key);
			viewHolder.imagev_clear = (ImageView) convertView
					.findViewById(R.id.imagev_clear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 显示x图片
		viewHolder.imagev_clear.setVisibility(View.VISIBLE);
		// 删除当前条目并保存
		viewHolder.imagev_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured at this bind. Because the list redraws after each
				// removal, the rows below shift up one index and get fresh listeners.
				listString.remove(position);
				// 保存数据
				editor.putString("searchContent",
						JSONArray.toJSONString(listString));
				// commit writes the preferences synchronously before the list is redrawn.
				editor.commit();
				SearchAnchorKeyAdapter.this.notifyDataSetChanged();
			}
		});
		String key = listString.get(position);
		viewHolder.textv_search_key.setText(key);
		return convertView;
	}

	class ViewHolder {
		TextView textv_search_key;
		ImageView imagev_clear;
	}

}
