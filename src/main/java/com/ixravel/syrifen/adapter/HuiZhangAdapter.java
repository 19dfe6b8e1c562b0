/*
 * Shows each Badge as a single image, loaded from item_icon_url plus the badge's configName and
 * .png. Rows are reused through a ViewHolder tag. The badges list is public, so callers that
 * change it must also call notifyDataSetChanged.
 */
package com.ixravel.syrifen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

public class HuiZhangAdapter extends BaseAdapter {

	public List<Badge> badges;
	private Activity act;

	public HuiZhangAdapter(List<Badge> bb, Activity activity) {
		badges = bb;
		act = activity;
	}

	@Override
	public int getCount() {
		return badges.size();
	}

	@Override
	public Object getItem(int arg0) {
		return badges.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Item ids are just positions, so they change when the list order changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		ViewHolder vh = null;
		if (arg1 == null) {
			arg1 = act.getLayoutInflater().inflate(R.layout.huizhang, null);
			vh = new ViewHolder();
			vh.badge = (ImageView) arg1.findViewById(R.id.huizhang_iv);

			arg1.setTag(vh);
		} else {
			vh = (ViewHolder) arg1.getTag();
		}

		// The image is set on every bind, which replaces whatever a recycled view last showed.
		ImageLoader.getInstance().displayImage(NetWorkInfo.item_icon_url + badges.get(arg0).configName+".png", vh.badge,AppData.options);

		return arg1;
	}

	class ViewHolder {
		ImageView badge;

	}

}
