/*
 * Stores each successfully loaded gift icon in DrawableCache as a BitmapDrawable keyed by its
 * image URI; only completion is handled, so a failed load leaves the cache untouched.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.DrawableCache;

class GiftImageCacheListener extends SimpleImageLoadingListener {
	final GiftListAdapter adapter;
	GiftImageCacheListener(GiftListAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		BitmapDrawable drawable = new BitmapDrawable(loadedImage);
		DrawableCache.drawables.put(imageUri, drawable);
	}
}
