/*
 * Feeds a grid of badge icons from a list of Badge entries, one cell per entry in list order.
 * getView inflates a cell only when no recycled view is supplied and stores the icon view in a
 * BadgeViewHolder tag, so recycled cells skip the lookup. Each bind asks the shared ImageLoader
 * for the badge image base URL plus the badge's configName and ".png".
 */
package com.ixravel.syrifen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class BadgeAdapter extends BaseAdapter {

	/**
	 * Public and read on every call, so a caller that replaces or edits it must still notify the
	 * adapter before the grid redraws.
	 */
	public List<Badge> badges;
	private Activity activity;
	
	public BadgeAdapter(List<Badge> badges,Activity activity) {

		this.badges = badges;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return badges.size();
	}

	@Override
	public Object getItem(int position) {
		return badges.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow the slot, not the badge.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BadgeViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.gridview_badges_item, null);
			holder = new BadgeViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.gridview_badges_item_img);
			convertView.setTag(holder);
		}else{
			holder = (BadgeViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(ApiUrls.badgeImageBase + badges.get(position).configName + ".png", holder.iconView, LiveRoomState.displayOptions);
		return convertView;
	}
}
