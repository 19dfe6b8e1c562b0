/*
 * Fills a fixed grid of 20 guard slots. Cells below guards.size() show the guard's avatar, guard,
 * richer and vip badges, nickname and an offline mark. The remaining cells show a default avatar
 * and "虚位以待". setGuards replaces the list and refreshes, and cells are recycled through
 * GuardViewHolder tags.
 */
package com.ixravel.syrifen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.GuardUser;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class GuardGridAdapter extends BaseAdapter {
	List<GuardUser> guards;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	public GuardGridAdapter(LayoutInflater layoutInflater, List<GuardUser> data) {
		guards = data;
		inflater = layoutInflater;
		imageLoader = ImageLoader.getInstance();
	}

	public void setGuards(List<GuardUser> guards) {
		this.guards = guards;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always 20 cells regardless of the list size. Guards past index 19 never appear, and with
		// fewer guards the rest render as empty slots.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the list. For example, with 3 guards positions 0–2 give guards and
		// 3–19 give null.
		return position <= guards.size() - 1 ? guards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is allocated on every call, but on recycled cells it is replaced by the
		// one stored in the tag.
		GuardViewHolder viewHolder = new GuardViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ns_guard_item, null);
			viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.head_image);
			viewHolder.emptyMarkView = (CircleImageView) convertView.findViewById(R.id.empty_mark);
			viewHolder.guardIcon = (ImageView) convertView.findViewById(R.id.user_level);
			viewHolder.nickView = (TextView) convertView.findViewById(R.id.nick_name);
			viewHolder.richerIcon = (ImageView) convertView.findViewById(R.id.user_fc);
			viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuardViewHolder) convertView.getTag();
		}
		if (position < guards.size()) {
			ChatUser data = guards.get(position).userdata;
			imageLoader.displayImage(LiveHelper.getFullUrl(data.getAvatar()), viewHolder.avatarView, LiveHelper.imageOptions);
			// Levels are turned into strings with + "" because these resource lookups take
			// strings.
			viewHolder.guardIcon.setImageResource(LiveHelper.getGuardResId(data.getGuardLevel() + ""));
			viewHolder.richerIcon.setImageResource(LiveHelper.getFhResId(data.getRicherLevel() + ""));
			// Vip level 0 clears the icon. Without this, a recycled cell would keep the previous
			// guard's vip badge.
			if (data.getVipLevel() == 0) {
				viewHolder.vipIcon.setImageBitmap(null);
			} else {
				viewHolder.vipIcon.setImageResource(LiveHelper.getVipBadgeResId(data.getVipLevel()));
			}
			viewHolder.nickView.setText(data.getNickName());
			// Only online == 1 hides the mark; any other value shows it.
			if (guards.get(position).online == 1) {
				viewHolder.emptyMarkView.setVisibility(View.GONE);
			} else {
				viewHolder.emptyMarkView.setVisibility(View.VISIBLE);
			}
		} else {
			// Every field is reset so that a recycled cell from a filled slot shows nothing stale.
			viewHolder.avatarView.setImageResource(R.drawable.default_header);
			viewHolder.guardIcon.setImageBitmap(null);
			viewHolder.richerIcon.setImageBitmap(null);
			viewHolder.vipIcon.setImageBitmap(null);
			viewHolder.nickView.setText("虚位以待");
			viewHolder.emptyMarkView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
