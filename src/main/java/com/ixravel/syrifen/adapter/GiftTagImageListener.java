/*
 * Completes the tag badge of a gift cell once its tag image loads, setting the bitmap as
 * background, the gift's tagDesc as text, and making the badge visible. A failed load leaves the
 * badge as getView left it.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.entity.LiveGift;

class GiftTagImageListener extends SimpleImageLoadingListener {
	final GiftListAdapter adapter;
	final GiftViewHolder2 holder;
	final LiveGift gift;

	GiftTagImageListener(GiftListAdapter adapter, GiftViewHolder2 holder, LiveGift gift) {
		this.adapter = adapter;
		this.holder = holder;
		this.gift = gift;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// Identity check against the tag set in getView: if the recycled cell now shows another
		// gift, the late image is dropped.
		if (this.holder.tagView.getTag() != this.gift) {
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(loadedImage);
		this.holder.tagView.setBackgroundDrawable(drawable);
		this.holder.tagView.setText(this.gift.tagDesc);
		this.holder.tagView.setVisibility(View.VISIBLE);
	}
}
