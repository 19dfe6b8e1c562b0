/*
 * Shows picked bitmaps plus an "add" tile. With fewer than 3 images there are size + 1 cells and
 * the last one is the add tile; with 3 or more there are 3 image cells and no add tile. Each image
 * cell's remove button is wired to RemoveImageListener, which deletes that bitmap and refreshes.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixravel.syrifen.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	List<Bitmap> images;

	public ImageGridAdapter(Context context, List<Bitmap> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return (images.size() < 3 ? (images.size() + 1) : 3);
	}

	@Override
	public Object getItem(int position) {
		// Valid only for image cells; the add-tile position has no entry in images.
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ns_report_image_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.report_image);
		ImageView remove = (ImageView) convertView.findViewById(R.id.remove);

		// For example, with 2 images, position 2 is the add tile.
		if (position == images.size()) {
			iv.setImageResource(R.drawable.add_image);
			remove.setVisibility(View.GONE);
		} else {
			iv.setImageBitmap(images.get(position));
			remove.setVisibility(View.VISIBLE);
		}
		// The listener is attached even on the add tile, but there the remove button is GONE and
		// cannot be clicked.
		remove.setOnClickListener(new RemoveImageListener(this, position));
		return convertView;
	}

}
