/*
 * Fills a grid or list with Function entries, each shown as an icon and a name. The icon is loaded
 * from app_other_url plus the entry's configName and .png. Views are inflated once and reused
 * through a viewHolder tag, so both the icon and the name are reset on every bind.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

public class LiveFunctionAdapter extends BaseAdapter {

	List<Function> functions;
	Context context;
	LayoutInflater inflater;

	public LiveFunctionAdapter(Context context, List<Function> functions) {
		this.context = context;
		this.functions = functions;
		// This gives the same inflater as LayoutInflater.from, fetched here as a system service.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return functions.size();
	}

	@Override
	public Object getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewholder;
		if (convertView == null) {
			viewholder = new viewHolder();
			// Passing false with a null root only inflates the view; the list attaches it itself.
			convertView = inflater.inflate(R.layout.live_function_item, null,
					false);
			viewholder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_fuc_img);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_fuc_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewHolder) convertView.getTag();
		}

		Function fc = functions.get(position);
		ImageLoader.getInstance().displayImage(
				NetWorkInfo.app_other_url + fc.configName+".png", viewholder.iv_img,
				AppData.options);
		// The name is set on every bind so a recycled view never keeps the previous entry's text.
		viewholder.tv_name.setText(fc.name);
		return convertView;
	}

	static class viewHolder {
		ImageView iv_img;
		TextView tv_name;

	}

}
