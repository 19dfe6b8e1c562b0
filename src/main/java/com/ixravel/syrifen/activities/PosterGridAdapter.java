/*
 * Adapts PosterEditActivity.posters to the poster grid, reading the activity's list on every call,
 * so reassigning or editing it needs only notifyDataSetChanged. Each cell shows the poster image,
 * dims it to half opacity when the poster is not in use and has status 0, and shows its control
 * strip only at selectedIndex. Every bind attaches three listeners for the given position: one for
 * the cell, one for the detail view and one for the delete view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.AnchorPoster;
import com.ixravel.syrifen.tools.LiveHelper;

class PosterGridAdapter extends BaseAdapter {
	final PosterEditActivity activity;
	
	PosterGridAdapter(PosterEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.posters.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.posters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as id, so ids shift when an earlier poster is removed or moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PosterViewHolder holder;
		// Views are looked up once per inflated cell and cached in a PosterViewHolder stored as
		// the tag; recycled cells reuse it.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.grid_item_poster, parent, false);
			holder = new PosterViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.center_poster_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.center_poster_title);
			holder.container = convertView.findViewById(R.id.image_controller);
			holder.detailView = (TextView) convertView.findViewById(R.id.image_detail);
			holder.extraView = (TextView) convertView.findViewById(R.id.image_delete);
			convertView.setTag(holder);
		} else {
			holder = (PosterViewHolder) convertView.getTag();
		}
		// Every image gets the activity's shared itemLayoutParams, so all cells size alike.
		holder.image.setLayoutParams(activity.itemLayoutParams);
		AnchorPoster entity = activity.posters.get(position);
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(entity.getImageUrl()), holder.image);
		// Alpha is reset before the checks because a recycled cell may still carry 0.5 from a
		// dimmed poster.
		holder.image.setAlpha(1.0f);
		// isUsed equal to 1 takes precedence: status is only checked for posters not in use.
		if (entity.getIsUsed() == 1) {
			holder.titleView.setText("");
		} else if (entity.getStatus() == 0) {
			holder.titleView.setText("");
			holder.image.setAlpha(0.5f);
		} else {
			holder.titleView.setText("");
		}
		if (position == activity.selectedIndex) {
			holder.container.setVisibility(View.VISIBLE);
		} else {
			holder.container.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind so a recycled cell acts on its current position,
		// not the one it was first made for.
		convertView.setOnClickListener(new PosterSelectListener(this, position));
		holder.detailView.setOnClickListener(new PosterRemoveListener(this, position, holder));
		holder.extraView.setOnClickListener(new PosterDeleteDialogListener(this, position));
		return convertView;
	}
}
