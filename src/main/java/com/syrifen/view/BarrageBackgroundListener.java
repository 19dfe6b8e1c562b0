/*
 * Image-loading callback that stores a loaded bitmap, scaled, as the barrage view's icon. It then
 * reinitialises the view's paints on success and on failure alike.
 */
package com.syrifen.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BarrageBackgroundListener extends SimpleImageLoadingListener {

	final BarrageView barrageView;

	BarrageBackgroundListener(BarrageView barrageView) {
		super();
		this.barrageView = barrageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			// Style 3 gets a 75×75 icon and every other style 50×50.
			if (barrageView.style == 3) {
				barrageView.icon = barrageView.scaleBitmap(bitmap, 75, 75);
			} else {
				barrageView.icon = barrageView.scaleBitmap(bitmap, 50, 50);
			}
		}
		barrageView.initPaints();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure still runs initPaints, so paint setup happens with whatever icon the view
		// already had.
		barrageView.initPaints();
	}
}
