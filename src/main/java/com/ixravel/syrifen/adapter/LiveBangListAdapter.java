/*
 * Lists the ranking entries that come after the first three of a BangUser list, each with an
 * avatar, a rank, a nickname and a shortened total. Every adapter index is offset by 3 into the
 * list, alike in getCount, getItem and getView. refresh swaps in a new list and redraws.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.BangUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class LiveBangListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<BangUser> banglist;
	Context context;
	ImageLoader imageLoader;

	public LiveBangListAdapter(Context context, List<BangUser> banglist) {
		this.context = context;
		this.banglist = banglist;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// At least four entries are needed to show anything. A list of 3 gives 0 rows, and a list
		// of 10 gives 7 rows (entries 3 to 9).
		if (banglist.size() >= 4)
			return banglist.size() - 3;
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return banglist.get(position + 3);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = new viewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_bang_list_item, null);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.head = (CircleImageView) convertView.findViewById(R.id.iv_bang_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_bang_name);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_bang_total);
			convertView.setTag(holder);
		} else {
			// A recycled row uses the holder from its tag; the holder built above is kept only
			// when a new row is inflated.
			holder = (viewHolder) convertView.getTag();
		}

		ChatUser u = banglist.get(position + 3).userdata;

		imageLoader.displayImage(LiveHelper.getFullUrl(u.getAvatar()), holder.head, ImageOptions.defaultOptions);
		// Rank is one-based and counts past the skipped three, so position 0 is list entry 3 and
		// shows rank 4.
		holder.tv_rank.setText(position + 4 + "");
		holder.tv_name.setText(u.getNickName());
		// Drops the last four characters of total, so "12340000" shows "1234". A total shorter
		// than four characters shows as empty.
		holder.tv_total.setText(banglist.get(position + 3).total.substring(0,
				Math.max(0, banglist.get(position + 3).total.length() - 4)));

		return convertView;
	}

	/**
	 * Stores the given list reference itself, so later changes to bang show up on the next redraw.
	 */
	public void refresh(List<BangUser> bang) {
		this.banglist = bang;
		this.notifyDataSetChanged();
	}

	private static class viewHolder {
		CircleImageView head;
		TextView tv_name;
		TextView tv_total;
		TextView tv_rank;
	}
}
