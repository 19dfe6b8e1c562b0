/*
 * Lists ranking entries while skipping the first three in the list: adapter position p reads list
 * index p + 3 and shows rank p + 4. Each row shows the user's avatar, nickname and a shortened
 * total. A footer layout in each row is hidden or shown by the hideFooter flag. setData always
 * clears that flag, and setDataHidingFooter sets it explicitly; both replace the list and redraw.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class BangUserAdapter extends BaseAdapter{

	List<BangUser> users;
	Context context;
	
	LayoutInflater inflater;
	ImageLoader imageLoader;
	boolean hideFooter;
	
	public BangUserAdapter(Context context, List<BangUser> users) {

		this.context = context;
		this.users = users;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setData(List<BangUser> users) {
		// Plain setData always re-shows the footer, undoing an earlier hide.
		hideFooter = false;
		this.users = users;
		notifyDataSetChanged();
	}

	public void setDataHidingFooter(List<BangUser> users, boolean hide) {
		hideFooter = hide;
		this.users = users;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// With fewer than four users no rows show; e.g. 10 users give 7 rows, positions 0 to 6
		// reading indices 3 to 9.
		return users.size() >= 4 ? users.size() - 3 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Offset by three to match getCount and getView; position 0 returns the fourth user.
		return users.get(position + 3);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call but is replaced by the tagged one when a recycled
		// view is given.
		BangUserViewHolder holder = new BangUserViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_bangwei, null);
			holder.rankView = (TextView) convertView.findViewById(R.id.lv_bang_item_rank);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.lv_bang_item_avatar_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.lv_bang_item_nickname);
			holder.totalView = (TextView) convertView.findViewById(R.id.lv_bang_item_rank_total);
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.lv_bang_item_layout2);
			convertView.setTag(holder);
		} else {
			holder = (BangUserViewHolder) convertView.getTag();
		}
		ChatUser user = users.get(position + 3).userdata;
		imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), holder.avatarView, LiveHelper.imageOptions);
		// Position 0 shows "4", since it holds list index 3, the fourth entry.
		holder.rankView.setText(position + 4 + "");
		holder.nameView.setText(user.getNickName());
		// Drops the last four characters of total, e.g. "123456" shows "12"; a shorter total shows
		// as empty.
		holder.totalView.setText(users.get(position + 3).total.substring(0, Math.max(0, users.get(position + 3).total.length() - 4)));
		// Set on every bind because a recycled row keeps its previous visibility; INVISIBLE keeps
		// the footer's space in the layout.
		if (hideFooter) {
			holder.footerLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.footerLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
