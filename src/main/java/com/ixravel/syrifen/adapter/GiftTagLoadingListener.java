/*
 * Applies a loaded tag image and the gift's tag text to a gift cell, but only while that cell's
 * tag view still carries the same gift object. The first completion for an image URI also redraws
 * the adapter. The static set remembers those URIs across all listeners, so the rebinding that
 * redraw causes does not redraw again and again.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.entity.LiveGift;

class GiftTagLoadingListener extends SimpleImageLoadingListener {
	private static final Set<String> refreshedUris = new HashSet<String>();
	final GiftAdapter2 adapter;
	final GiftViewHolder holder;
	final LiveGift gift;
	
	GiftTagLoadingListener(GiftAdapter2 adapter, GiftViewHolder holder, LiveGift gift) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.gift = gift;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (holder.tagView.getTag() != gift) {
			return;
		}
		BitmapDrawable ddd = new BitmapDrawable(loadedImage);
		holder.tagView.setBackgroundDrawable(ddd);
		holder.tagView.setText(gift.tagDesc);
		holder.tagView.setVisibility(View.VISIBLE);
		if (refreshedUris.add(imageUri)) {
			adapter.notifyDataSetChanged();
		}
	}
}
