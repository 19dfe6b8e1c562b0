/*
 * After a gift icon loads, wraps the bitmap in a BitmapDrawable and stores it in the shared
 * DrawableCache keyed by the image URI.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.DrawableCache;

class GiftCacheLoadingListener extends SimpleImageLoadingListener {
	final GiftAdapter2 adapter;

	GiftCacheLoadingListener(GiftAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		BitmapDrawable ddd = new BitmapDrawable(loadedImage);
		DrawableCache.drawables.put(imageUri, ddd);
	}
}
